/*
 * Binds an RdvStatsNumberThumbnail as a summary row showing how many appointments are accepted,
 * refused and waiting. Each count is the size of the matching field on the thumbnail, turned into
 * text; for example, three accepted entries display "3".
 */
package com.lorvidex.eventlive.modules.statsrdv.viewholders

import android.view.View
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.statsrdv.viewobjects.RdvStatsNumberThumbnail
import com.lorvidex.eventlive.modules.user.objects.UKUser

class RdvStatsNumberHolder(itemView: View) : CustomHolder<RdvStatsNumberThumbnail>(itemView) {

    var user: UKUser? = null

    override fun initFromObject(obj: RdvStatsNumberThumbnail, parentAdapter: CustomAdapter?) {
        initView(obj = obj, parentAdapter = parentAdapter)
    }

    /**
     * Rewrites all three counters on every bind, so a recycled row never keeps stale numbers.
     */
    fun initView(obj: RdvStatsNumberThumbnail, parentAdapter: CustomAdapter?) {
        itemView.apply {
            findViewById<TextView>(R.id.accept_text).text = obj.accept.size.toString()
            findViewById<TextView>(R.id.refuse_text).text = obj.refuser.size.toString()
            findViewById<TextView>(R.id.wait_text).text = obj.wait.size.toString()
        }
    }

}
