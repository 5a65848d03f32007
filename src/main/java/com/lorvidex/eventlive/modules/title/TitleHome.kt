/*
 * Home-screen row for a title module that keeps the module config and supplies the title_home
 * layout together with a TitleHomeViewHolder to bind it.
 */
package com.lorvidex.eventlive.modules.title

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

class TitleHome(var config: UKConfig.Companion.Module) : CustomViewObject {

    override fun getLayout(): Int {
        return R.layout.title_home
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return TitleHomeViewHolder(itemView)
    }

}
