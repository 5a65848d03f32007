/*
 * Holds a boolean for a switch row and binds it both ways: the holder shows value on switch3 and
 * writes each user toggle back into the same object. createFromConfig builds one using the
 * configured main colour, falling back to black when that is null.
 */
package com.lorvidex.eventlive.viewobjects

import android.graphics.Color
import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

import kotlinx.android.synthetic.main.want_network_info.view.*

data class WantNetworkInfo(var value: Boolean,  val color: Int = Color.BLACK): CustomViewObject {
    override fun getLayout(): Int = R.layout.want_network_info

    override fun getHolder(itemView: View): CustomHolder<*> {
        return WantNetworkInfoHolder(
            itemView
        )
    }

    class WantNetworkInfoHolder(itemView: View) : CustomHolder<WantNetworkInfo>(itemView) {
        override fun initFromObject(obj: WantNetworkInfo, parentAdapter: CustomAdapter?) {
            // Removing the listener first keeps the isChecked assignment from firing a listener
            // still tied to a previously bound object.
            itemView.switch3.setOnCheckedChangeListener(null)
            itemView.switch3.isChecked = obj.value

            itemView.switch3.setOnCheckedChangeListener { _, isChecked ->
                obj.value = isChecked
            }
        }
    }

    companion object {
        @JvmStatic
        fun createFromConfig(value: Boolean): WantNetworkInfo{
            return WantNetworkInfo(
                value,
                UKConfig.config.mainColor?: Color.BLACK
            )
        }
    }


}
