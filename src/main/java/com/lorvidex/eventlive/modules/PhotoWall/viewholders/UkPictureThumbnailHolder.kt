/*
 * Binds a UkPictureThumbnail to a row view: the picture's url is loaded into picture_view through
 * the set extension with center cropping, and the row's click listener is replaced by the object's
 * listener.
 */
package com.lorvidex.eventlive.modules.PhotoWall.viewholders

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.PhotoWall.viewobjects.UkPictureThumbnail
import com.lorvidex.eventlive.utils.set

class UkPictureThumbnailHolder(itemView: View): CustomHolder<UkPictureThumbnail>(itemView) {
    override fun initFromObject(obj: UkPictureThumbnail, parentAdapter: CustomAdapter?) {
        // Inside this block, findViewById and setOnClickListener act on the whole row, so the
        // click target is the row, not only the image.
        with(itemView) {
            val pictureView = findViewById<ImageView>(R.id.picture_view)
            pictureView.set(obj.picture.url, RequestOptions().centerCrop())
            // A null listener clears the view's existing click listener.
            obj.listener?.let { setOnClickListener(it) } ?: setOnClickListener(null)
        }
    }

}
