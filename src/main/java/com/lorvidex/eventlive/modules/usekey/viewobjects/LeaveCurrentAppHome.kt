/*
 * Describes the leave-current-app home row for a CustomAdapter. It names the layout to inflate and
 * wraps the inflated view in a LeaveCurrentAppViewHolder, which reads homeOnClick from this object
 * when the row is bound.
 */
package com.lorvidex.eventlive.modules.usekey.viewobjects

import android.util.Log
import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.usekey.viewholders.LeaveCurrentAppViewHolder
import com.lorvidex.eventlive.objects.UKConfig

class LeaveCurrentAppHome(
    var config: UKConfig.Companion.Module,
    var homeOnClick: View.OnClickListener
): CustomViewObject {

    override fun getLayout(): Int {
        Log.d("Test", "----- testttt3")

        return R.layout.leave_current_app_home
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        Log.d("Test", "----- testttt2")

        return LeaveCurrentAppViewHolder(itemView)
    }
}
