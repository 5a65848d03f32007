/*
 * Runs after the event is favorited, once the owning listener's click has succeeded. It highlights
 * the favorite button, shows a short localized toast, records a FAVORITE stat for the event id,
 * and stores the returned favorite on the fragment.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.graphics.Color
import android.widget.ImageButton
import android.widget.Toast
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict

internal class FavoriteAddedCallback(
    private val owner: FavoriteClickListener,
) : (UKFavorite?) -> Unit {
    override fun invoke(favorite: UKFavorite?) {
        val btn = owner.fragment.view!!.findViewById<ImageButton>(R.id.favorite_btn)
        btn.setColorFilter(Color.YELLOW)
        btn.alpha = 1.0f
        Toast.makeText(
            owner.fragment.context,
            localizedStrict("ADD_FAVORIS", "L'element a été ajouté à vos favoris"),
            Toast.LENGTH_SHORT,
        ).show()
        UKStats.sendStats("FAVORITE", "event", owner.fragment.eventId)
        // Stored before reloadButtonStyle so the restyle sees the new favorite, and so the next
        // click takes the unfavorite branch.
        owner.fragment.currentFavorite = favorite
        owner.fragment.reloadButtonStyle()
    }
}
