/*
 * Failure handler logging the message, or toString when null, under "WebService".
 */
package com.lorvidex.eventlive.utils

import android.util.Log

val RequestErrorLogger : (Throwable)-> Unit = {
	Log.d("WebService", it.message ?: it.toString())
}
