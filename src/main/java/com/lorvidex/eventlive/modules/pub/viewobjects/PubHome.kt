/*
 * Wraps one UKConfig module and a click listener as a home list item; getLayout supplies
 * R.layout.pub_home and getHolder creates a PubViewHolder, which displays the module's image and
 * attaches the listener to the row.
 */
package com.lorvidex.eventlive.modules.pub.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.pub.viewholders.PubViewHolder
import com.lorvidex.eventlive.objects.UKConfig

class PubHome(var config: UKConfig.Companion.Module, var homeOnClick: View.OnClickListener): CustomViewObject {

    override fun getHolder(itemView: View) = PubViewHolder(itemView)

    // -------------------------------------------------------------------------------------------
    // Compatible
    // -------------------------------------------------------------------------------------------

    override fun getLayout() = R.layout.pub_home
}
