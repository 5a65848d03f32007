/*
 * Binds an ItemVersionTitle by writing its title into item_title_text, the same id ItemTitleHolder
 * uses, so item_title_version is expected to contain it.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder

class ItemVersionTitleHolder(itemView: View) :
	CustomHolder<ItemVersionTitle>(itemView) {
	override fun initFromObject(obj: ItemVersionTitle, parentAdapter: CustomAdapter?) {
		itemView.findViewById<TextView>(R.id.item_title_text).apply {
			text = obj.title
		}
	}
}
