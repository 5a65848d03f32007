/*
 * Describes one row of a filter list: the holder fills the title from the object's tintValue,
 * shows how many selected filter pairs belong to that object, and sends row clicks to the given
 * listener. The count is worked out from filterS on each bind.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.dialog.viewobjects

import android.view.View
import android.widget.TextView

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

import kotlin.Pair

class FilterListViewObject(obj: UKConfig.Companion.Custom, filterSelected: List<Pair<UKConfig.Companion.Custom, String>>, val listener: View.OnClickListener) : CustomViewObject {

    var obj = obj
    var filterS = filterSelected
    var custom = obj

    override fun getLayout(): Int {
        return R.layout.item_filter_list;
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return FilterListViewHolder(itemView)
    }

    class FilterListViewHolder(itemView: View) : CustomHolder<FilterListViewObject>(itemView) {

        override fun initFromObject(obj: FilterListViewObject, parentAdapter: CustomAdapter?) {
            this.itemView.findViewById<TextView>(R.id.title_label).text = obj.obj.tintValue
            this.itemView.findViewById<TextView>(R.id.nbr_label).text = obj.getNbrSelected().toString()
            this.itemView.setOnClickListener(obj.listener)
        }
    }

    /**
     * Counts the pairs whose first element has the same id as custom. For example, three selected
     * pairs with two matching ids give 2, and an empty list gives 0.
     */
    fun getNbrSelected(): Int {

        var cpt = 0

        for (item in filterS) {
            if (item.first.id == custom.id)
                ++cpt
        }
        return cpt
    }
}
