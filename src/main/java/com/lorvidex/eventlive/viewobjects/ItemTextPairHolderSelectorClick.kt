/*
 * Shows the item's values in a selector and writes the chosen one into both the item's right value
 * and the row's text_right view.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.utils.showSelector

class ItemTextPairHolderSelectorClick(
	private val anchor: View,
	private val obj: ItemTextPair,
): View.OnClickListener {
	override fun onClick(v: View) {
		anchor.context.showSelector("", obj.values.toTypedArray()) { selection ->
			obj.right = selection
			// Updates the view directly instead of rebinding the holder.
			anchor.findViewById<CustomTextView>(R.id.text_right).text = selection
		}
	}
}
