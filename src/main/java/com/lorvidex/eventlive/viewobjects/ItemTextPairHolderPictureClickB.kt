/*
 * Click handler that gets a picture from the adapter's PictureChooserFragment, saves its URI
 * string as the item's right value and redraws the picture in the holder.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.fragments.PictureChooserFragment

class ItemTextPairHolderPictureClickB(
	private val holder: ItemTextPair.ItemTextPairHolder,
	private val obj: ItemTextPair,
	private val adapter: CustomAdapter?,
) : View.OnClickListener {
	/**
	 * Does nothing if there is no adapter or its fragment is another type.
	 */
	override fun onClick(v: View) {
		(adapter?.fragment as? PictureChooserFragment)?.sendPicture { _, uri ->
			obj.right = uri.toString()
			holder.initPicture(obj, adapter)
		}
	}
}
