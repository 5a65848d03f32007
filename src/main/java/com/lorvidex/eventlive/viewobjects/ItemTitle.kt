/*
 * Row model for a plain title: it supplies the item_title layout and creates an ItemTitleHolder,
 * which shows the title text.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject

class ItemTitle (
	var title: String,
): CustomViewObject {
	override fun getLayout(): Int {
		return R.layout.item_title
	}

	override fun getHolder(itemView: View): CustomHolder<*> {
		return ItemTitleHolder(itemView)
	}

}
