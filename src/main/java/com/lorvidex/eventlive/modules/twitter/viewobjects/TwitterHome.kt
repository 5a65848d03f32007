/*
 * Holds a Twitter module's config and click listener, and pairs them with the twitter_home layout
 * and the TwitterViewHolder that reads both.
 */
package com.lorvidex.eventlive.modules.twitter.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.twitter.viewholders.TwitterViewHolder
import com.lorvidex.eventlive.objects.UKConfig

class TwitterHome(var config:UKConfig.Companion.Module, var homeOnClick:View.OnClickListener) : CustomViewObject {
    override fun getLayout() = R.layout.twitter_home

    override fun getHolder(itemView: View) = TwitterViewHolder(itemView)

}
