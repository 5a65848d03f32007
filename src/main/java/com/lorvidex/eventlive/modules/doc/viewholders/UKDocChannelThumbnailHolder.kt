/*
 * Fills a recycled list row from a UKDocChannelThumbnail: it sets the title text, loads the doc
 * photo center-cropped into the image view, and attaches the click listener when one is given.
 */
package com.lorvidex.eventlive.modules.doc.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.doc.viewobjects.UKDocChannelThumbnail
import com.lorvidex.eventlive.utils.set

class UKDocChannelThumbnailHolder(itemView: View): CustomHolder<UKDocChannelThumbnail>(itemView) {
    override fun initFromObject(obj: UKDocChannelThumbnail, parentAdapter: CustomAdapter?) {
        val view = itemView
        val title = view.findViewById<TextView>(R.id.title_text)
        // The title comes from the view object, not from obj.doc, so the label can differ from the
        // doc's own title.
        title.text = obj.title

        obj.listener?.let { view.setOnClickListener(it) }


        // set doc photo
        val photo = view.findViewById<ImageView>(R.id.event_image)
        // centerCrop scales the photo to fill the image view and trims the edges.
        photo.set(obj.doc.photo, RequestOptions().centerCrop())
    }
}
