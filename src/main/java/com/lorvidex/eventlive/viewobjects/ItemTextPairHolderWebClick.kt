/*
 * Opens the address shown in the row's text_right view, using the localized CHOOSE_NAVIGATOR text
 * as the browser chooser's title.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.startUrlActivity

class ItemTextPairHolderWebClick(
	private val anchor: View,
): View.OnClickListener {
	override fun onClick(v: View) {
		// Reads the currently displayed text rather than an item object.
		anchor.context.startUrlActivity(anchor.findViewById<CustomTextView>(R.id.text_right).text.toString(), localizedStrict("CHOOSE_NAVIGATOR", "Choisir un navigateur Internet"))
	}
}
