/*
 * Binds an ItemTitle to its row by copying the title into the item_title_text view. The
 * parentAdapter argument is not used.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder

class ItemTitleHolder(itemView: View) :
	CustomHolder<ItemTitle>(itemView) {
	override fun initFromObject(obj: ItemTitle, parentAdapter: CustomAdapter?) {
		// The view is looked up on every bind.
		itemView.findViewById<TextView>(R.id.item_title_text).apply {
			text = obj.title
		}
	}
}
