/*
 * Describes an event thumbnail cell with an optional click listener and id. The small flag picks
 * between a compact and a full layout, and one holder class binds both.
 */
package com.lorvidex.eventlive.modules.event.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewholders.UkEventThumbnailHolder

class UkEventThumbnail(var event: UKEvent?, var listener: View.OnClickListener? = null, var eventId: String? = null, private val small: Boolean = false) : CustomViewObject {

    /**
     * With small = true the compact layout is used; the default false gives the full one.
     */
    override fun getLayout(): Int = if(small) R.layout.ukevent_thumbnail_small else R.layout.ukevent_thumbnail


    override fun getHolder(itemView: View): CustomHolder<*> = UkEventThumbnailHolder(itemView)


}
