/*
 * Binds a home-screen card for a Twitter module, using the module config's title value as the
 * hashtag. The hashtag is shown at once, and the same value is passed to the notification service
 * to fetch statuses. The callback fills in the name, text and avatar from the first status. If the
 * response is null, has no statuses, or is missing a field, those views are left unchanged. The
 * card's click goes to the listener carried by the bound object.
 */
package com.lorvidex.eventlive.modules.twitter.viewholders

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.abdularis.civ.CircleImageView
import com.twitter.sdk.android.tweetui.SearchTimeline
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.modules.notifications.UKNotificationService
import com.lorvidex.eventlive.modules.twitter.viewobjects.TwitterHome
import com.lorvidex.eventlive.utils.set

class TwitterViewHolder(itemView: View) : CustomHolder<TwitterHome>(itemView){

    override fun initFromObject(obj: TwitterHome, parentAdapter: CustomAdapter?) {

        val searchTimeline = SearchTimeline.Builder()
            .query(obj.config.titleValue!!)
            .resultType(SearchTimeline.ResultType.RECENT)
            .build()

        // The title value must be non-null here, or the assertion throws during binding.
        itemView.findViewById<TextView>(R.id.hashtag_text).text = obj.config.titleValue!!

        // Shows the first status returned for the hashtag
        UKNotificationService.getTwitter(obj.config.titleValue!!, {
            try {
                // Expects a JSON object holding a "statuses" array; a null response or a missing
                // array gives null, and nothing is set.
                val items = it?.asJsonObject?.getAsJsonArray("statuses")
                if(items != null && items.size() > 0)
                {
                    val item = items[0].asJsonObject
                    // The name and avatar come from the nested "user" object. A missing field
                    // throws before any view is updated, so the card keeps its earlier content.
                    val user = item.getAsJsonObject("user")
                    val name = user.get("name").asString
                    val text = item.get("text").asString
                    val imgUrl = user.get("profile_image_url").asString
                    Log.d("Tweet", "Tweet de " + name + " : " + text + " " + imgUrl)

                    itemView.findViewById<TextView>(R.id.name_text).text = name
                    itemView.findViewById<TextView>(R.id.tweet_text).text = text
                    itemView.findViewById<CircleImageView>(R.id.user_img).set(imgUrl)


                }
            }catch (e:Exception){
            }
            Log.d("COUCOU", "BEUH")
        })

        // Tints the "see more" icon and label white.
        itemView.findViewById<ImageView>(R.id.voir_plus_icon).setColorFilter(Color.WHITE)
        itemView.findViewById<CustomTextView>(R.id.voir_plus_text).setTextColor(Color.WHITE)

        itemView.setOnClickListener(obj.homeOnClick)

    }
}
