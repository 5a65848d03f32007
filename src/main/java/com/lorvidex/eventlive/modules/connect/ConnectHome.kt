/*
 * Describes the connect cell for the home list: it supplies the connect_home layout and a
 * ConnectHomeViewHolder, and keeps the module config for binding.
 */
package com.lorvidex.eventlive.modules.connect

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

class ConnectHome(var config: UKConfig.Companion.Module): CustomViewObject {
    override fun getLayout(): Int {
        return R.layout.connect_home
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return ConnectHomeViewHolder(itemView)
    }

}
