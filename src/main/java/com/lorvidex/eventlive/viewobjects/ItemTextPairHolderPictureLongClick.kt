/*
 * Long-press handler that offers a selector with a single entry, "delete". Choosing it empties the
 * item's right value and rebinds the whole holder from the object.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.utils.showSelector

class ItemTextPairHolderPictureLongClick(
	private val anchor: View,
	private val holder: ItemTextPair.ItemTextPairHolder,
	private val obj: ItemTextPair,
	private val adapter: CustomAdapter?,
): View.OnLongClickListener {
	override fun onLongClick(view: View): Boolean {
		// Keys are internal action names and values are the labels shown in the selector.
		val items = mapOf(
			"delete" to "Supprimer l'image",
		)
		anchor.context.showSelector(null, items.values.toTypedArray()) { selection ->
			// Maps the chosen label back to its action key
			val key = items.keys.toList()[items.values.indexOf(selection)]
			when (key) {
				"delete" -> {
					anchor.apply {
						// Emptying right is how the picture is removed; the holder is then rebuilt
						// from this value.
						obj.right = ""
						holder.initFromObject(obj, adapter)
					}
				}
			}
		}
		// Returning true marks the long press as handled.
		return true
	}
}
