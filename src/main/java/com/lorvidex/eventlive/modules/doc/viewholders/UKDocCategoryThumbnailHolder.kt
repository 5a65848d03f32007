package com.lorvidex.eventlive.modules.doc.viewholders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.request.RequestOptions
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.doc.viewobjects.UKDocCategoryThumbnail
import com.lorvidex.eventlive.utils.set

class UKDocCategoryThumbnailHolder(itemView: View): CustomHolder<UKDocCategoryThumbnail>(itemView) {
    private val defaultBackground = itemView.findViewById<ConstraintLayout>(R.id.backview)?.background?.constantState
    override fun initFromObject(obj: UKDocCategoryThumbnail, parentAdapter: CustomAdapter?) {
        val view = itemView
        val title = view.findViewById<TextView>(R.id.title_text)
        title.text = obj.doc.title

        // With no listener, any earlier click handler is cleared and none is set here.
        view.setOnClickListener(null)
        obj.listener?.let { view.setOnClickListener(it) }

        // set background
        try {
            val onpressed = view.findViewById<ConstraintLayout>(R.id.backview)
            // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws on anything
            // else; the catch then restores the layout's own background.
            val col = Color.parseColor(obj.doc.color)
            onpressed.setBackgroundColor(col)
        } catch(e: Exception){
            view.findViewById<ConstraintLayout>(R.id.backview)?.background = defaultBackground?.newDrawable()
        }

        // set doc photo
        val photo = view.findViewById<ImageView>(R.id.event_image)
        // centerCrop scales the photo to fill the image view, cropping whatever overflows.
        photo.set(obj.doc.photo, RequestOptions().centerCrop())
    }
}
