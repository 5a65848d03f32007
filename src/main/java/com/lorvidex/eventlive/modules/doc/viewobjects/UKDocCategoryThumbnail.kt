/*
 * Describes one category tile in a list: it carries the doc and an optional click listener, and
 * names the holder class and layout that draw it.
 */
package com.lorvidex.eventlive.modules.doc.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.doc.objects.UKDoc
import com.lorvidex.eventlive.modules.doc.viewholders.UKDocCategoryThumbnailHolder

class UKDocCategoryThumbnail(
    var doc: UKDoc,
    var listener: View.OnClickListener? = null
    ): CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> = UKDocCategoryThumbnailHolder(itemView)

    override fun getLayout() = R.layout.ukdoc_category_thumbnail
}
