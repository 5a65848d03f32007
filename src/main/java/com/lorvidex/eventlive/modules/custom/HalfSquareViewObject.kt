/*
 * Half-width counterpart of FullSquareViewObject. It keeps the config and click listener, inflates
 * halfsquare_home, binds through HalfSquareHolder and reports isHalf as true.
 */
package com.lorvidex.eventlive.modules.custom

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

class HalfSquareViewObject(var config: UKConfig.Companion.Module, var homeOnClick: View.OnClickListener): CustomViewObject {
    override fun getLayout(): Int {
        return R.layout.halfsquare_home
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return HalfSquareHolder(itemView)
    }

    override fun isHalf(): Boolean {
        return true
    }

}
