/*
 * Describes one channel tile: a display title kept apart from the doc, the doc itself for its
 * photo, and an optional listener, all drawn by UKDocChannelThumbnailHolder.
 */
package com.lorvidex.eventlive.modules.doc.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.doc.objects.UKDoc
import com.lorvidex.eventlive.modules.doc.viewholders.UKDocChannelThumbnailHolder

class UKDocChannelThumbnail(
    var title: String,
    var doc: UKDoc,
    var listener: View.OnClickListener? = null
): CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> = UKDocChannelThumbnailHolder(itemView)

    /**
     * This layout is shared with UKDocOtherThumbnail.
     */
    override fun getLayout() = R.layout.ukdoc_other_thumbnail
}
