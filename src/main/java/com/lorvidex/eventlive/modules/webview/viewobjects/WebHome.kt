/*
 * Pairs a module config with a click listener to form one list item, telling the adapter which
 * layout to inflate and which holder class binds it.
 */
package com.lorvidex.eventlive.modules.webview.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.webview.viewholders.WebViewHolder
import com.lorvidex.eventlive.objects.UKConfig

class WebHome(
    var config: UKConfig.Companion.Module,
    var homeOnClick: View.OnClickListener,
) :
    CustomViewObject {
    override fun getLayout(): Int {
        return R.layout.web_home
    }

    /**
     * A new holder is created on every call.
     */
    override fun getHolder(itemView: View): CustomHolder<*> {
        return WebViewHolder(itemView)
    }
}
