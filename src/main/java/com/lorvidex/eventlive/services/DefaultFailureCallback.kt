/*
 * Logs a failure using its message, falling back to toString when the message is null.
 */
package com.lorvidex.eventlive.services

import android.util.Log

internal object DefaultFailureCallback:(Throwable)->Unit {
    override fun invoke(t: Throwable) {
        Log.d("WebService", t.message ?: t.toString())
    }
}
