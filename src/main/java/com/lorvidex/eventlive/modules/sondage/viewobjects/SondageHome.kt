/*
 * Describes the poll home item for a CustomAdapter list: it keeps the module config, names the
 * sondage_home layout and wraps each inflated view in a SondageViewHolder.
 */
package com.lorvidex.eventlive.modules.sondage.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.sondage.viewholders.SondageViewHolder
import com.lorvidex.eventlive.objects.UKConfig

class SondageHome(config: UKConfig.Companion.Module) : CustomViewObject {

    var config: UKConfig.Companion.Module = config

    override fun getLayout() = R.layout.sondage_home

    override fun getHolder(itemView: View): CustomHolder<*> {
        return SondageViewHolder(itemView)
    }

}
