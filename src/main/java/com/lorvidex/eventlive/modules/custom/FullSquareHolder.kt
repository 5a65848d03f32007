/*
 * Binds a full-width square cell. The title and image come from the module config, and the tap
 * handler is the one the FullSquareViewObject carries.
 */
package com.lorvidex.eventlive.modules.custom

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.utils.set

class FullSquareHolder(itemView: View): CustomHolder<FullSquareViewObject>(itemView) {
    override fun initFromObject(obj: FullSquareViewObject, parentAdapter: CustomAdapter?) {
        val titleText = itemView.findViewById<TextView>(R.id.title_text)
        titleText.text = obj.config.titleValue
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        // Uses the plain set image loader, while the half-width cell uses setCrop.
        imageView.set(obj.config.imageValue)
        itemView.setOnClickListener(obj.homeOnClick)
    }

}
