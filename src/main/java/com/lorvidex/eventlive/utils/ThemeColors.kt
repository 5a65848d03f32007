package com.lorvidex.eventlive.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color

/**
 * Colours the activity's bars with the app's main colour. The colour last given to
 * setNewThemeColor is kept, so each new activity starts with it.
 */
class ThemeColors(activity: Activity) {

    init {
        val color = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(COLOR, Color.BLACK)
        apply(activity, color)
    }

    companion object {
        private const val PREFS = "ThemeColors"
        private const val COLOR = "color"

        @JvmStatic
        fun setNewThemeColor(activity: Activity, color: Int) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(COLOR, color).apply()
            apply(activity, color)
        }

        private fun apply(activity: Activity, color: Int) {
            activity.window.statusBarColor = color
            activity.window.navigationBarColor = color
        }
    }
}
