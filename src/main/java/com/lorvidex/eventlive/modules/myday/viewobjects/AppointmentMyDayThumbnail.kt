/*
 * Declares the list item for one appointment in the My Day list. It pairs a thumbnail layout
 * resource with the holder that binds it, and keeps the appointment, an optional click listener
 * and an optional callback as mutable properties.
 */
package com.lorvidex.eventlive.modules.myday.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment
import com.lorvidex.eventlive.modules.myday.viewholders.AppointmentMyDayHolder

class AppointmentMyDayThumbnail(
    var appointment: UKAppointment,
    var listener: View.OnClickListener? = null,
    var callback: (() -> Unit)? = null
) : CustomViewObject {

    override fun getLayout(): Int
        = R.layout.ukeappointment_my_day_thumbnail

    override fun getHolder(itemView: View): CustomHolder<*> =
        AppointmentMyDayHolder(itemView)
}
