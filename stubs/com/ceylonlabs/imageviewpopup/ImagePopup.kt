// Stand-in for AndroidImagePopup (not served by any registry): only the two calls the app makes. The image is
// loaded from its URL with Glide (the app's image loader) rather than Picasso, and shown in a dialog.
package com.ceylonlabs.imageviewpopup

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

class ImagePopup(private val context: Context) {
    private var dialog: Dialog? = null

    fun initiatePopupWithPicasso(imageUrl: String) {
        val image = ImageView(context).apply { adjustViewBounds = true }
        Glide.with(context).load(imageUrl).into(image)
        dialog = Dialog(context).apply {
            setCanceledOnTouchOutside(true)
            setContentView(image)
        }
    }

    fun viewPopup() {
        dialog!!.show()
    }
}
