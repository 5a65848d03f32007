/*
 * Wraps an ObjectCustom as a list item with an optional click listener, picks its layout from the
 * object's config and hands binding to ObjectCustomThumbnailHolder.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.ObjectCustom.viewholders.ObjectCustomThumbnailHolder
import com.lorvidex.eventlive.objects.ObjectCustom

class ObjectCustomThumbnail(var content: ObjectCustom, var listener: View.OnClickListener? = null) : CustomViewObject {
    override fun isHalf(): Boolean {
        return super.isHalf()
    }

    override fun getLayout(): Int {
        // A config without a picture field gets the layout variant that has no image area,
        // whatever values the object holds.
        return if (content.config.picture != null) R.layout.object_custom_thumbnail
        else R.layout.object_custom_thumbnail_no_img
    }

    override fun getHolder(itemView: View): CustomHolder<*> =
            ObjectCustomThumbnailHolder(itemView)
}
