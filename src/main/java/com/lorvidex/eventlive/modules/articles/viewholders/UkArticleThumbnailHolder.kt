/*
 * Binds one article thumbnail row. It fills the title text and the center-cropped image from the
 * wrapped article, and attaches the optional click listener to the whole row.
 */
package com.lorvidex.eventlive.modules.articles.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.articles.viewobjects.UKArticleThumbnail
import com.lorvidex.eventlive.utils.set

class UkArticleThumbnailHolder(itemView : View): CustomHolder<UKArticleThumbnail>(itemView) {

    override fun initFromObject(obj: UKArticleThumbnail, parentAdapter: CustomAdapter?) {

        itemView.findViewById<TextView>(R.id.title_text).apply {
            text = obj.article.title
        }
        // With no listener, the row's existing click listener is left in place, because nothing
        // here clears it.
        obj.listener?.let {
            itemView.setOnClickListener(it)
        }

        itemView.findViewById<ImageView>(R.id.event_image).set(obj.article.photo, RequestOptions().centerCrop())
    }
}
