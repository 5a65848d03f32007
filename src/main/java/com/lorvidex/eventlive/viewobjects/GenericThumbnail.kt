/*
 * Describes a thumbnail list item with text content, two colour values and an optional click
 * listener, all mutable; it inflates generic_thumbnail and leaves binding to
 * GenericThumbnailHolder.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.holders.GenericThumbnailHolder

open class GenericThumbnail(
        var content: String,
        var color: Int,
        var colorTxt: Int,
        var listener: View.OnClickListener? = null
) : CustomViewObject {

    override fun getLayout(): Int = R.layout.generic_thumbnail

    override fun getHolder(itemView: View): CustomHolder<*> = GenericThumbnailHolder(itemView)

}
