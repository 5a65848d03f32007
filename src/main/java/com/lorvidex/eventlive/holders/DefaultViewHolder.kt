/*
 * Binds a DefaultViewObject to a card row: the text comes from the object, while the card and text
 * colours come from the shared UKConfig.config, falling back to a black card and white text when
 * those colours are null.
 */
package com.lorvidex.eventlive.holders

import android.graphics.Color
import android.view.View
import androidx.cardview.widget.CardView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.viewobjects.DefaultViewObject

class DefaultViewHolder(itemView: View): CustomHolder<DefaultViewObject>(itemView) {
    override fun initFromObject(obj: DefaultViewObject, parentAdapter: CustomAdapter?) {
        itemView.findViewById<CustomTextView>(R.id.text_view).text = obj.text
        itemView.findViewById<CardView>(R.id.card_back).setCardBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)
        itemView.findViewById<CustomTextView>(R.id.text_view).setTextColor(UKConfig.config.colorOverMainColor ?: Color.WHITE)

        // Only a non-null onClick is installed; otherwise the view keeps any listener it already
        // had.
        obj.onClick?.let { itemView.setOnClickListener(it) }
    }
}
