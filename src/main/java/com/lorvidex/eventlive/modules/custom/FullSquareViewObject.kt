/*
 * Describes a full-width square home cell. It keeps its config and click listener for
 * FullSquareHolder, inflates fullsquare_home and reports itself as not half-width.
 */
package com.lorvidex.eventlive.modules.custom

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

class FullSquareViewObject(var config: UKConfig.Companion.Module, var homeOnClick: View.OnClickListener): CustomViewObject {
    override fun getLayout(): Int {
        return R.layout.fullsquare_home
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return FullSquareHolder(itemView)
    }

    override fun isHalf(): Boolean {
        return false
    }

}
