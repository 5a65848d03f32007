/*
 * Groups a titled list of child view objects into one row, bound through ItemListGroupHolder to
 * the item_list_group layout; the children can be any CustomViewObject.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.holders.ItemListGroupHolder

class ItemListGroup(val title: String, val items: List<CustomViewObject>) : CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> {
        return ItemListGroupHolder(itemView)
    }

    override fun getLayout(): Int
        = R.layout.item_list_group
}
