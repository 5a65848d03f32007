/*
 * Describes a generic doc tile that holds the doc and an optional click listener;
 * UKDocOtherThumbnailHolder draws it on the ukdoc_other_thumbnail layout.
 */
package com.lorvidex.eventlive.modules.doc.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.doc.objects.UKDoc
import com.lorvidex.eventlive.modules.doc.viewholders.UKDocOtherThumbnailHolder

class UKDocOtherThumbnail(
    var doc: UKDoc,
    var listener: View.OnClickListener? = null
    ): CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> = UKDocOtherThumbnailHolder(itemView)

    override fun getLayout() = R.layout.ukdoc_other_thumbnail
}
