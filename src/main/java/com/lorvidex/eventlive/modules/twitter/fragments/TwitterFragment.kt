/*
 * Shows a list of recent tweets for one hashtag and lets the user write a tweet that starts with
 * it. onCreate sets the hashtag before any view setup runs. onActivityCreated then uses it for the
 * title, the search query and the composer text. Opening the page sends a stats event, and tapping
 * the button sends another.
 */
package com.lorvidex.eventlive.modules.twitter.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import com.twitter.sdk.android.tweetui.SearchTimeline
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats

class TwitterFragment : Fragment() {
    /**
     * Stays empty until onCreate runs, so every view step below depends on onCreate running first.
     */
    var hashtag:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A value saved under "hashtag" wins; otherwise the navigation arguments must be present,
        // or the non-null assertion throws.
        hashtag = savedInstanceState?.getString("hashtag") ?: TwitterFragmentArgs.fromBundle(arguments!!).hashtag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_twitter, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Uses black as the title background when the config has no main colour.
        view!!.findViewById<View>(R.id.title_layout).setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)
        view!!.findViewById<CustomTextView>(R.id.title_text).text = hashtag

        UKStats.sendStats("SHOW_PAGE", "twitter_list")

        view!!.findViewById<RecyclerView>(R.id.recyclerview_twitter).layoutManager = LinearLayoutManager(context)

        // Asks only for recent results, at most 50 per request.
        val searchTimeline = SearchTimeline.Builder()
            .query(hashtag)
            .resultType(SearchTimeline.ResultType.RECENT)
            .maxItemsPerRequest(50)
            .build()

        // The adapter takes its rows from the search timeline and draws each tweet in the light
        // style with action buttons.
        val adapter = TweetTimelineRecyclerViewAdapter.Builder(context)
            .setTimeline(searchTimeline)
            .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
            .build()

        view!!.findViewById<RecyclerView>(R.id.recyclerview_twitter).adapter = adapter


        view!!.findViewById<FloatingActionButton>(R.id.floatingActionButton3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Each tap builds a new composer with the hashtag as its starting text, sends the
                // stats event, and then opens it.
                val builder = TweetComposer.Builder(context).text(hashtag)
                UKStats.sendStats("TWEET")
                builder.show()
            }
        })
    }
}
