/*
 * Describes a list cell for an event that inflates the "three" thumbnail layout. It binds that
 * layout with the same holder class used for the "two" thumbnail.
 */
package com.lorvidex.eventlive.modules.event.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewholders.UkEventTwoThumbnailHolder

class UkEventThreeThumbnail(var event: UKEvent?, var listener: View.OnClickListener? = null, var eventId: String? = null, private val small: Boolean = false) :
    CustomViewObject {
    override fun getLayout(): Int = R.layout.ukevent_three_thumbnail

    /**
     * Because the holder is shared, any view it looks up must exist in both the two and three
     * layouts.
     */
    override fun getHolder(itemView: View): CustomHolder<*> = UkEventTwoThumbnailHolder(itemView)


}
