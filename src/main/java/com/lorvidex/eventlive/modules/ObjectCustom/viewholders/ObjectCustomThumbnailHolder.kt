/*
 * Fills a thumbnail row with a title, a picture and a distance. The title and picture are read
 * from the wrapped object's informations, using the ids that the config names for them. Clicks on
 * the picture and on the whole row go to obj.listener. When no picture value is found, an avatar
 * generated from the title by an external service is shown instead.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewholders

import android.net.Uri
import android.view.View
import android.widget.TextView

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomThumbnail
import com.lorvidex.eventlive.utils.GlideImageView
import com.lorvidex.eventlive.utils.set

class ObjectCustomThumbnailHolder(itemView: View) : CustomHolder<ObjectCustomThumbnail>(itemView) {
    override fun initFromObject(obj: ObjectCustomThumbnail, parentAdapter: CustomAdapter?) {
        val itemView = this.itemView

        // If the config has no title or picture entry, or that entry's id is null, the string
        // stays null.
        val titleString = obj.content.config.title?.id?.let { obj.content.obj.getInformations(it) }
        val pictureString = obj.content.config.picture?.id?.let { obj.content.obj.getInformations(it) }

        itemView.findViewById<CustomTextView>(R.id.text).setText(titleString)
        itemView.findViewById<GlideImageView>(R.id.picture_view)?.set(pictureString)
        itemView.findViewById<GlideImageView>(R.id.picture_view)?.setOnClickListener(obj.listener)

        // The distance is shown only for objects with a geolocation. Otherwise the text is
        // cleared, so a recycled row does not keep an old distance.
        if(obj?.content?.obj?.ukgeoloc != null) {
            itemView.findViewById<TextView>(R.id.distance_text2)
                .setText(obj?.content?.obj?.distance ?: "")
          } else {
            itemView.findViewById<TextView>(R.id.distance_text2)
                .setText("")
        }

        obj.listener?.let { itemView.setOnClickListener(it) }

        // Without a picture, show an avatar generated from the title
        if (pictureString == null || pictureString.isEmpty()) {
            // The title goes into the name query parameter and is percent-encoded, so "Main Stage"
            // becomes name=Main%20Stage.
            val uri = Uri.Builder()
                .scheme("https")
                .authority("ui-avatars.com")
                .appendPath("api")
                .appendQueryParameter("name", titleString)
                .build()
            itemView.findViewById<GlideImageView>(R.id.picture_view)?.set(uri.toString())
        }
    }
}
