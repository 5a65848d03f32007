/*
 * Wraps a single UKAppointment as a list row, pairing a fixed layout resource with an
 * RdvStatsHolder created for the row view.
 */
package com.lorvidex.eventlive.modules.statsrdv.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment
import com.lorvidex.eventlive.modules.statsrdv.viewholders.RdvStatsHolder

/**
 * Both click listeners and the callback default to null, so a row can be built from the
 * appointment alone.
 */
class RdvThumbnail(
    var appointment: UKAppointment,
    var listener: View.OnClickListener? = null,
    var listenerTwo: View.OnClickListener? = null,
    var callback: (() -> Unit)? = null
) : CustomViewObject {

    override fun getLayout(): Int {
        return R.layout.ukeappointment_stats_rdv_day_thumbnail
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return RdvStatsHolder(itemView)
    }
}
