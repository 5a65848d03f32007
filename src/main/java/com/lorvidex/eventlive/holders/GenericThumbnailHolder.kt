/*
 * Binds a GenericThumbnail to a coloured card, picking the text colour from how light the card
 * colour is.
 */
package com.lorvidex.eventlive.holders

import android.graphics.Color
import androidx.cardview.widget.CardView
import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class GenericThumbnailHolder(itemView: View): CustomHolder<GenericThumbnail>(itemView) {
    override fun initFromObject(obj: GenericThumbnail, parentAdapter: CustomAdapter?) {
        itemView.findViewById<CustomTextView>(R.id.text).text = obj.content
        itemView.findViewById<CardView>(R.id.card_view).setCardBackgroundColor(obj.color)
        // Average of the three channels, from 0 to 255, with alpha ignored; for example
        // 200,200,200 gives 200, which is above 180, so the text turns black, while 255,0,0 gives
        // 85 and keeps obj.colorTxt.
        val brightness = ((Color.red(obj.color) + Color.green(obj.color) + Color.blue(obj.color)) / 3)
        if (brightness > 180) {
            itemView.findViewById<CustomTextView>(R.id.text).setTextColor(Color.BLACK)
        } else {
            itemView.findViewById<CustomTextView>(R.id.text).setTextColor(obj.colorTxt)
        }
        obj.listener?.let {itemView.setOnClickListener(it) }
    }
}
