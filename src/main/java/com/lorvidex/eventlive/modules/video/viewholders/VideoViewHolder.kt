/*
 * Binds a VideoHome tile. It fills the title from the module config, tints the "more" icon with
 * the app-wide main color, hands the configured image to the set extension, and makes the whole
 * tile clickable with the listener the VideoHome carries.
 */
package com.lorvidex.eventlive.modules.video.viewholders

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.modules.video.viewobjects.VideoHome
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.set

class VideoViewHolder(itemView: View) : CustomHolder<VideoHome>(itemView){

    override fun initFromObject(obj: VideoHome, parentAdapter: CustomAdapter?) {


        val title: CustomTextView = itemView.findViewById(R.id.title_txt)
        title.text = obj.config.titleValue


        val more: ImageView = itemView.findViewById(R.id.voir_plus_icon)
        // Falls back to black when the global config has no main color.
        more.setColorFilter(UKConfig.config.mainColor ?: Color.BLACK)


        Log.d("IMAGE URLLLL", "IMAGEURLLLL    " + obj.config.image)

        val imageImageView: ImageView = itemView.findViewById(R.id.imageView4)
        imageImageView.set(obj.config.image)

        // The listener goes on itemView rather than a child view, so a tap anywhere on the tile
        // runs the module's click handling.
        itemView.setOnClickListener(obj.homeOnClick)

    }
}
