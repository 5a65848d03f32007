/*
 * Describes one home-screen card as a view object: it pairs a module config, a caption, an image
 * of any type and a click listener with the item_home_card layout, and builds an
 * ItemHomeCardHolder from the inflated view to bind them.
 */
package com.lorvidex.eventlive.modules.favorite.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.favorite.viewholders.ItemHomeCardHolder
import com.lorvidex.eventlive.objects.UKConfig

class ItemHomeCard(var config: UKConfig.Companion.Module,
                   var text: String,
                   var image: Any,
                   var homeOnClick: View.OnClickListener,
                   var half: Boolean = false) : CustomViewObject {

    override fun getLayout(): Int {
        return R.layout.item_home_card
    }

    /**
     * Returns the constructor flag, which stays false unless a caller passes half = true.
     */
    override fun isHalf(): Boolean {
        return half
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return ItemHomeCardHolder(itemView)
    }
}
