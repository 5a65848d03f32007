/*
 * Binds an ItemListGroup to a row with a header and a nested list: the title goes into the header
 * text, and obj.items are handed to the nested CustomRecyclerView.
 */
package com.lorvidex.eventlive.holders

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.viewobjects.ItemListGroup

class ItemListGroupHolder(itemView: View): CustomHolder<ItemListGroup>(itemView) {
    override fun initFromObject(obj: ItemListGroup, parentAdapter: CustomAdapter?) {
        itemView.findViewById<CustomTextView>(R.id.title_text).text = obj.title
        itemView.findViewById<CustomRecyclerView>(R.id.item_list).setViewObjects(obj.items)
    }
}
