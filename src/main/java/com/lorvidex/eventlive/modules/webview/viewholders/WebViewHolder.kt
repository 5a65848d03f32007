/*
 * Binds a WebHome item into a list row: the row's image and title text come from the item's module
 * config, and tapping anywhere on the row runs the item's own click listener.
 */
package com.lorvidex.eventlive.modules.webview.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.webview.viewobjects.WebHome
import com.lorvidex.eventlive.utils.set

class WebViewHolder(
    itemView: View,
) : CustomHolder<WebHome>(itemView) {
    override fun initFromObject(obj: WebHome, parentAdapter: CustomAdapter?) {
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        imageView.set(obj.config.image)
        val titleText = itemView.findViewById<TextView>(R.id.title_text)
        titleText.text = obj.config.titleValue
        // Setting the listener replaces whatever a recycled row held before, so taps reach the
        // current item.
        itemView.setOnClickListener(obj.homeOnClick)
    }
}
