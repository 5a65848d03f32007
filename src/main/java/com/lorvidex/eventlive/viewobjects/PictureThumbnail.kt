/*
 * Extends the generic thumbnail with a mutable picture URL and supplies its own holder and
 * picture_thumbnail layout. The other fields pass straight to GenericThumbnail.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.holders.PictureThumbnailHolder

class PictureThumbnail(
    content: String,
    var pictureUrl: String,
    color: Int,
    colorTxt: Int,
    listener: View.OnClickListener ?= null)
    : GenericThumbnail(content, color, colorTxt, listener) {

    override fun getHolder(itemView: View): CustomHolder<*> {
        return PictureThumbnailHolder(itemView)
    }

    override fun getLayout(): Int {
        return R.layout.picture_thumbnail
    }
}
