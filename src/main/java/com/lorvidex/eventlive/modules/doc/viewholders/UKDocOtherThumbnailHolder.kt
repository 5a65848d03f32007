/*
 * Fills a recycled list row from a UKDocOtherThumbnail: it shows the doc's title, loads its photo
 * center-cropped into the image view, and attaches the click listener when one is supplied.
 */
package com.lorvidex.eventlive.modules.doc.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.doc.viewobjects.UKDocOtherThumbnail
import com.lorvidex.eventlive.utils.set

class UKDocOtherThumbnailHolder(itemView: View): CustomHolder<UKDocOtherThumbnail>(itemView) {
    override fun initFromObject(obj: UKDocOtherThumbnail, parentAdapter: CustomAdapter?) {
        val view = itemView
        val title = view.findViewById<TextView>(R.id.title_text)
        // Unlike the channel holder, this title is read straight from the wrapped doc.
        title.text = obj.doc.title

        obj.listener?.let { view.setOnClickListener(it) }


        // set doc photo
        val photo = view.findViewById<ImageView>(R.id.event_image)
        photo.set(obj.doc.photo, RequestOptions().centerCrop())
    }
}
