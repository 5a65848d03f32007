/*
 * Runs after the event is unfavorited. It clears the fragment's current favorite, records an
 * UNFAVORITE stat for the event id, shows a short localized toast and reloads the button style.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.widget.Toast
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict

internal class FavoriteRemovedCallback(
    private val owner: FavoriteClickListener,
) : (UKFavorite?) -> Unit {
    override fun invoke(favorite: UKFavorite?) {
        // Cleared first so reloadButtonStyle sees no favorite and the next click favorites again.
        owner.fragment.currentFavorite = null
        UKStats.sendStats("UNFAVORITE", "event", owner.fragment.eventId)
        Toast.makeText(
            owner.fragment.context,
            localizedStrict("DELETE_FAVORIS", "L'element a été retiré de vos favoris"),
            Toast.LENGTH_SHORT,
        ).show()
        owner.fragment.reloadButtonStyle()
    }
}
