/*
 * Row model for a version title, like ItemTitle but inflating item_title_version and binding
 * through ItemVersionTitleHolder.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject

class ItemVersionTitle (
	var title: String,
): CustomViewObject {
	override fun getLayout(): Int {
		return R.layout.item_title_version
	}

	override fun getHolder(itemView: View): CustomHolder<*> {
		return ItemVersionTitleHolder(itemView)
	}

}
