// Stand-in for Twitter Kit tweet-ui's TweetTimelineRecyclerViewAdapter (not served by any registry): only the
// members the app calls. It loads the timeline once when built and shows each tweet in a simple row made in
// code (avatar, name and @screen name, text, date), themed with the view style it was given.
package com.twitter.sdk.android.tweetui

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class TweetTimelineRecyclerViewAdapter private constructor(
    private val context: Context,
    timeline: SearchTimeline
) : RecyclerView.Adapter<TweetTimelineRecyclerViewAdapter.TweetViewHolder>() {

    private val tweets = ArrayList<SearchTimeline.Tweet>()

    /**
     * The search runs once, when the adapter is built, and no more is ever fetched; Twitter Kit's
     * adapter loads older tweets as the last row is reached. A failed search is only logged, so
     * the list stays empty.
     */
    init {
        val main = Handler(Looper.getMainLooper())
        timeline.load({ loaded ->
            main.post {
                tweets.addAll(loaded)
                notifyDataSetChanged()
            }
        }, { e ->
            Log.e("TweetTimeline", "Search failed", e)
        })
    }

    class Builder(private val context: Context?) {
        private var timeline: SearchTimeline? = null
        private var styleResId = 0

        fun setTimeline(timeline: SearchTimeline): Builder = apply { this.timeline = timeline }
        fun setViewStyle(styleResId: Int): Builder = apply { this.styleResId = styleResId }
        fun build(): TweetTimelineRecyclerViewAdapter =
            TweetTimelineRecyclerViewAdapter(ContextThemeWrapper(context!!, styleResId), timeline!!)
    }

    class TweetViewHolder internal constructor(
        row: LinearLayout,
        internal val avatar: ImageView,
        internal val name: TextView,
        internal val text: TextView,
        internal val date: TextView
    ) : RecyclerView.ViewHolder(row)

    override fun getItemCount() = tweets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TweetViewHolder {
        val density = context.resources.displayMetrics.density
        val padding = (12 * density).toInt()
        val avatarSize = (48 * density).toInt()
        val avatar = ImageView(context)
        val name = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
        val text = TextView(context)
        val date = TextView(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, 0, 0, 0)
            addView(name)
            addView(text)
            addView(date)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            addView(avatar, LinearLayout.LayoutParams(avatarSize, avatarSize))
            addView(column, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return TweetViewHolder(row, avatar, name, text, date)
    }

    override fun onBindViewHolder(holder: TweetViewHolder, position: Int) {
        val tweet = tweets[position]
        holder.name.text = "${tweet.userName} @${tweet.screenName}"
        holder.text.text = tweet.text
        // The date is shown as the API's created_at text; Twitter Kit's tweet view shows it
        // formatted.
        holder.date.text = tweet.createdAt
        if (tweet.profileImageUrl != null) {
            Glide.with(holder.avatar).load(tweet.profileImageUrl).into(holder.avatar)
        } else {
            holder.avatar.setImageDrawable(null)
        }
    }
}
