/*
 * Describes one selectable value row: the holder shows the value, shows the check image when that
 * value is among the selected filter pairs, and attaches the click listener. Selection is worked
 * out from filterS on each bind.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.dialog.viewobjects

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

import kotlin.Pair

class FilterOneViewObject(value: String,  filterSelected: List<Pair<UKConfig.Companion.Custom, String>>, val listener: View.OnClickListener) : CustomViewObject {

    var value = value
    var filterS = filterSelected

    override fun getLayout(): Int {
        return R.layout.item_filter_one;
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return FilterOneViewHolder(itemView)
    }

    class FilterOneViewHolder(itemView: View) : CustomHolder<FilterOneViewObject>(itemView) {

        override fun initFromObject(obj: FilterOneViewObject, parentAdapter: CustomAdapter?) {
            this.itemView.findViewById<TextView>(R.id.title_text).text = obj.value
            // Both branches set visibility, so the result never depends on what an earlier bind of
            // this view left behind. INVISIBLE keeps the image's space in the layout.
            if (obj.isSelected())
               this.itemView.findViewById<ImageView>(R.id.check_image).visibility = View.VISIBLE
            else
               this.itemView.findViewById<ImageView>(R.id.check_image).visibility = View.INVISIBLE
            this.itemView.setOnClickListener(obj.listener)
        }
    }

    /**
     * Compares only each pair's second string, whichever Custom the pair belongs to, and stops at
     * the first match. An empty list gives false.
     */
    fun isSelected(): Boolean {

        for (item in filterS){

            if (item.second == value)
                return true
        }
        return false
    }
}
