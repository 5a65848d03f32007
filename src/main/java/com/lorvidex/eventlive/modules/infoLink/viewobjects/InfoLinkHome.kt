/*
 * Pairs a module config with a click listener and tells the custom adapter to inflate
 * info_link_home and bind it through InfoLinkHolder, which reads both properties.
 */
package com.lorvidex.eventlive.modules.infoLink.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.infoLink.viewholders.InfoLinkHolder
import com.lorvidex.eventlive.objects.UKConfig

class InfoLinkHome(var config: UKConfig.Companion.Module, var homeOnClick: View.OnClickListener) : CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> {
        return InfoLinkHolder(itemView)
    }

    override fun getLayout(): Int =  R.layout.info_link_home
}
