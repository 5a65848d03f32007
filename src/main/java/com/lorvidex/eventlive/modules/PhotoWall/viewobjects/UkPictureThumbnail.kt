/*
 * Describes one photo-wall cell: the adapter gets the ukpicture_thumbnail layout and a
 * UkPictureThumbnailHolder from it, and the holder reads picture and listener when binding.
 */
package com.lorvidex.eventlive.modules.PhotoWall.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture
import com.lorvidex.eventlive.modules.PhotoWall.viewholders.UkPictureThumbnailHolder

/**
 * Both fields are mutable, and the holder reads them at bind time.
 */
class UkPictureThumbnail(var picture: UkPicture, var listener: View.OnClickListener? = null): CustomViewObject {
    override fun getLayout(): Int {
        return R.layout.ukpicture_thumbnail
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return UkPictureThumbnailHolder(itemView)
    }

}
