/*
 * Binds a PubHome to its row view: the image view is loaded from the module config's imageValue
 * through the set extension, and tapping anywhere on the row runs the item's homeOnClick listener.
 */
package com.lorvidex.eventlive.modules.pub.viewholders

import android.view.View
import android.widget.ImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.pub.viewobjects.PubHome
import com.lorvidex.eventlive.utils.set

class PubViewHolder(itemView: View) : CustomHolder<PubHome>(itemView) {

    override fun initFromObject(obj: PubHome, parentAdapter: CustomAdapter?) {
        itemView.findViewById<ImageView>(R.id.imageView).set(obj.config.imageValue)
        itemView.setOnClickListener(obj.homeOnClick)
    }
}
