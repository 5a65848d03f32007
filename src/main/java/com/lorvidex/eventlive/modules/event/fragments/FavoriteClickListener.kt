/*
 * Toggles the event's favorite on click. With no current favorite it asks the event object to
 * favorite itself, otherwise to unfavorite, each with a callback that updates the fragment; a null
 * event or object does nothing.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.view.View

internal class FavoriteClickListener(
    val fragment: EventDetailFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.currentFavorite == null) {
            fragment.eventId.let {
                fragment.event?.obj?.favorite(FavoriteAddedCallback(this))
            }
        } else {
            fragment.event?.obj?.unfavorite(FavoriteRemovedCallback(this))
        }
    }
}
