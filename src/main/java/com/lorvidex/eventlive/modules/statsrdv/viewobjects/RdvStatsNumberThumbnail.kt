/*
 * Describes one list row holding the three appointment lists accept, wait and refuser, and
 * supplies the row layout plus an RdvStatsNumberHolder built on that layout's view.
 */
package com.lorvidex.eventlive.modules.statsrdv.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment
import com.lorvidex.eventlive.modules.statsrdv.viewholders.RdvStatsNumberHolder

/**
 * The lists are var properties, so they can be replaced on an existing row without building a new
 * object.
 */
class RdvStatsNumberThumbnail(
    var accept: List<UKAppointment>,
    var wait: List<UKAppointment>,
    var refuser: List<UKAppointment>
) : CustomViewObject {

    override fun getLayout(): Int {
        return R.layout.ukeappointment_stats_rdv_day_number_thumbnail
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return RdvStatsNumberHolder(itemView)
    }
}
