/*
 * Describes one appointment-slot row for a list: a pair of dates, the appointments tied to it and
 * an optional click listener, inflated from ukslot_thumbnail and bound through UkSlotHolder.
 */
package com.lorvidex.eventlive.modules.appointment.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment
import com.lorvidex.eventlive.modules.appointment.viewholders.UkSlotHolder
import java.util.Date

class UKSlot(
    var slot: Pair<Date, Date>, var appointments: List<UKAppointment>,
    var listener: View.OnClickListener? = null) : CustomViewObject {
    /**
     * Each call wraps the given view in a new holder; nothing is cached between rows.
     */
    override fun getHolder(itemView: View): CustomHolder<*> {
        return UkSlotHolder(itemView)
    }

    override fun getLayout(): Int {
        return R.layout.ukslot_thumbnail
    }
}
