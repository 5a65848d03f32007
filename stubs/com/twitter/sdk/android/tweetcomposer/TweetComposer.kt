// Stand-in for Twitter Kit's tweet-composer (not served by any registry): only the members the app calls.
// show() offers the text through a plain share action (ACTION_SEND, text/plain) in a chooser.
package com.twitter.sdk.android.tweetcomposer

import android.content.Context
import android.content.Intent

class TweetComposer {
    class Builder(private val context: Context?) {
        private var text: String? = null

        fun text(text: String): Builder = apply { this.text = text }

        fun show() {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
            context!!.startActivity(Intent.createChooser(send, null))
        }
    }
}
