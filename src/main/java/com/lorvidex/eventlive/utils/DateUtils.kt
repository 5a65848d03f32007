/*
 * Converts between Date and UTC ISO 8601 strings with milliseconds and a literal Z suffix.
 */
package com.lorvidex.eventlive.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    @JvmStatic
    fun toIso8601Date(str: String): Date {
        // A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between threads.
        val isoFormater: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRENCH)
        isoFormater.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            isoFormater.parse(str)
        } catch (ex: Exception) {
            // Unparseable input returns the current time instead of throwing.
            Date()
        }
    }

    @JvmStatic
    fun toIso8601String(date:Date): String {
        val isoFormater: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRENCH)
        isoFormater.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            isoFormater.format(date)
        } catch (ex: Exception) {
            ""
        }
    }
}
