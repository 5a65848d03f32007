// Stand-in for Twitter Kit's core (not served by any registry): only what the app calls,
// Twitter.initialize(context), which sets up the HTTP client the tweet-ui timeline uses.
package com.twitter.sdk.android.core

import android.content.Context
import okhttp3.OkHttpClient

object Twitter {
    internal lateinit var client: OkHttpClient

    @JvmStatic
    fun initialize(@Suppress("UNUSED_PARAMETER") context: Context) {
        client = OkHttpClient()
    }
}
