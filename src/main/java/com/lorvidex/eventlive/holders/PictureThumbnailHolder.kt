/*
 * Binds a PictureThumbnail as a coloured card with a circular picture, choosing black text or the
 * layout's own text colours by card brightness, and using a generated avatar URL when no picture
 * URL is given.
 */
package com.lorvidex.eventlive.holders

import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.cardview.widget.CardView
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.utils.set
import com.lorvidex.eventlive.viewobjects.PictureThumbnail

class PictureThumbnailHolder(itemView: View): CustomHolder<PictureThumbnail>(itemView) {
    /**
     * Read once at construction, before any bind changes the colour, so a row rebound after a
     * bright card can restore the layout's original colours.
     */
    private val defaultTextColors = itemView.findViewById<CustomTextView>(R.id.text).textColors
    override fun initFromObject(obj: PictureThumbnail, parentAdapter: CustomAdapter?) {
        itemView.findViewById<CustomTextView>(R.id.text).text = obj.content
        itemView.findViewById<CardView>(R.id.card_view).setCardBackgroundColor(obj.color)
        // Mean of red, green and blue; for example 240,240,200 gives 226, which is above 180, so
        // the text is black.
        val brightness = ((Color.red(obj.color) + Color.green(obj.color) + Color.blue(obj.color)) / 3)
        if (brightness > 180) {
            itemView.findViewById<CustomTextView>(R.id.text).setTextColor(Color.BLACK)
        } else {
            itemView.findViewById<CustomTextView>(R.id.text).setTextColor(defaultTextColors)
        }
        obj.listener?.let {
            itemView.setOnClickListener(it)
            itemView.findViewById<CircleImageView>(R.id.picture_view).setOnClickListener(it)
        }
        itemView.findViewById<CircleImageView>(R.id.picture_view).set(obj.pictureUrl)
        // An empty pictureUrl is first passed to set unchanged, then replaced by an https URL
        // whose name query parameter is obj.content, encoded by Uri.Builder.
        if (obj.pictureUrl.isEmpty()) {
            val link = Uri.Builder()
                .scheme("https")
                .authority("ui-avatars.com")
                .appendPath("api")
                .appendQueryParameter("name", obj.content)
                .build()
            itemView.findViewById<CircleImageView>(R.id.picture_view).set(link.toString())
        }
    }
}
