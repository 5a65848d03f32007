/*
 * Describes a "my day" list cell for an event, with an optional click listener and id. It names
 * the layout to inflate and the holder that binds it.
 */
package com.lorvidex.eventlive.modules.event.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewholders.UkEventMyDayThumbnailHolder

class UkEventMyDayThumbnail(var event: UKEvent?, var listener: View.OnClickListener? = null, var eventId: String? = null, private val small: Boolean = false) :
    CustomViewObject {
    override fun getLayout(): Int = R.layout.ukevent_my_day_thumbnail

    /**
     * A new holder is built for each inflated view, so no binding state is shared between cells.
     */
    override fun getHolder(itemView: View): CustomHolder<*> = UkEventMyDayThumbnailHolder(
        itemView
    )
}
