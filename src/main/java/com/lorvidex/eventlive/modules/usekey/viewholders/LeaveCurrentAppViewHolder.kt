/*
 * Binds a LeaveCurrentAppHome item to its row by setting the object's homeOnClick as the listener
 * of the whole item view, so a tap anywhere on the row runs it.
 */
package com.lorvidex.eventlive.modules.usekey.viewholders

import android.util.Log
import android.view.View

import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.usekey.viewobjects.LeaveCurrentAppHome

class LeaveCurrentAppViewHolder(itemView: View) : CustomHolder<LeaveCurrentAppHome>(itemView) {

    override fun initFromObject(obj: LeaveCurrentAppHome, parentAdapter: CustomAdapter?) {
        Log.d("Test", "----- testttt")

        this.itemView.setOnClickListener(obj.homeOnClick)
    }
}
