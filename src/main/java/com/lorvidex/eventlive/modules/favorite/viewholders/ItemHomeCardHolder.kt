/*
 * Binds an ItemHomeCard to a card row, showing its image and text and making the whole row run the
 * card's homeOnClick.
 */
package com.lorvidex.eventlive.modules.favorite.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.favorite.viewobjects.ItemHomeCard
import com.lorvidex.eventlive.utils.set

class ItemHomeCardHolder (itemView: View): CustomHolder<ItemHomeCard>(itemView) {
    override fun initFromObject(obj: ItemHomeCard, parentAdapter: CustomAdapter?) {
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        imageView.set(obj.image)

        val titleTextView = itemView.findViewById<TextView>(R.id.title_text)
        titleTextView.text = obj.text

        // Setting the listener on every bind replaces the previous one, so a recycled row never
        // keeps an older card's click.
        itemView.setOnClickListener(obj.homeOnClick)
    }
}
