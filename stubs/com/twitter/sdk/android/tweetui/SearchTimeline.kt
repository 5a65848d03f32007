// Stand-in for Twitter Kit tweet-ui's SearchTimeline (not served by any registry): only the members the
// app calls. It fetches the tweets for its query from the Twitter search API
// (GET https://api.twitter.com/1.1/search/tweets.json) with the client set up by Twitter.initialize.
package com.twitter.sdk.android.tweetui

import com.twitter.sdk.android.core.Twitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class SearchTimeline private constructor(
    private val query: String,
    private val resultType: ResultType?,
    private val maxItemsPerRequest: Int?
) {
    enum class ResultType(internal val value: String) { RECENT("recent") }

    class Builder {
        private var query: String? = null
        private var resultType: ResultType? = null
        private var maxItemsPerRequest: Int? = null

        fun query(query: String): Builder = apply { this.query = query }
        fun resultType(resultType: ResultType): Builder = apply { this.resultType = resultType }
        fun maxItemsPerRequest(maxItemsPerRequest: Int): Builder = apply { this.maxItemsPerRequest = maxItemsPerRequest }
        fun build(): SearchTimeline = SearchTimeline(query!!, resultType, maxItemsPerRequest)
    }

    /** One tweet of the search answer, with the fields the adapter shows. */
    internal class Tweet(
        val id: String,
        val text: String,
        val createdAt: String,
        val userName: String,
        val screenName: String,
        val profileImageUrl: String?
    )

    /** Runs the search off the main thread; one of the two callbacks is called on the client's thread. */
    internal fun load(onSuccess: (List<Tweet>) -> Unit, onFailure: (Exception) -> Unit) {
        val url = HttpUrl.get("https://api.twitter.com/1.1/search/tweets.json").newBuilder()
            .addQueryParameter("q", query)
            .apply {
                resultType?.let { addQueryParameter("result_type", it.value) }
                maxItemsPerRequest?.let { addQueryParameter("count", it.toString()) }
            }
            .build()
        Twitter.client.newCall(Request.Builder().url(url).get().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = onFailure(e)

            override fun onResponse(call: Call, response: Response) {
                val tweets = try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP " + it.code())
                        parse(it.body()!!.string())
                    }
                } catch (e: Exception) {
                    onFailure(e)
                    return
                }
                onSuccess(tweets)
            }
        })
    }

    private fun parse(body: String): List<Tweet> {
        val statuses = JSONObject(body).getJSONArray("statuses")
        return (0 until statuses.length()).map { i ->
            val status = statuses.getJSONObject(i)
            val user = status.getJSONObject("user")
            Tweet(
                status.optString("id_str"),
                status.optString("text"),
                status.optString("created_at"),
                user.optString("name"),
                user.optString("screen_name"),
                if (user.has("profile_image_url_https")) user.getString("profile_image_url_https") else null
            )
        }
    }
}
