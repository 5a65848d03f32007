/*
 * On click, records a page-view stat, then opens the event's photo list. The list's title is
 * "Event " followed by the event title, and it uses the event object's id, or an empty string when
 * that id is null.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.view.View
import androidx.navigation.findNavController
import com.lorvidex.eventlive.modules.PhotoWall.fragments.UkPictureListFragment
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.objects.UKStats

internal class PictureClickListener(private val event: UKEvent) : View.OnClickListener {
    override fun onClick(view: View) {
        UKStats.sendStats("SHOW_PAGE", "liste_picture_event")
        UkPictureListFragment.navigateToEvent(view.findNavController(), "Event " + event.title, event.obj.id ?: "")
    }
}
