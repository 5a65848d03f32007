/*
 * Describes the default video home tile. It holds the module config and click listener that
 * VideoViewHolder reads when binding, and it pairs the video_home layout with that holder.
 */
package com.lorvidex.eventlive.modules.video.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.video.viewholders.VideoViewHolder
import com.lorvidex.eventlive.objects.UKConfig

class VideoHome (
        var config: UKConfig.Companion.Module,
        var homeOnClick: View.OnClickListener
) : CustomViewObject {

    override fun getHolder(itemView: View): CustomHolder<*> {
        return VideoViewHolder(itemView)
    }

    override fun getLayout(): Int {
        return R.layout.video_home
    }

}
