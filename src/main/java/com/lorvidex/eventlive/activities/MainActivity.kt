package com.lorvidex.eventlive.activities

import android.os.Bundle
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.utils.ThemeColors

/**
 * The launcher: its navigation starts with the loading screen, which loads the app and opens
 * home.
 */
class MainActivity : NavBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        ThemeColors(this)
        XConfigStatic.setContext(this)
        setContentView(R.layout.activity_main)
        findViewById<AHBottomNavigation>(R.id.navigation).setOnTabSelectedListener(navigationTabSelectedListener)
    }

    companion object {
        /**
         * Holds the most recently created activity.
         */
        @get:JvmName("instanceValue")
        var instance: MainActivity? = null

        @JvmStatic
        fun getInstance(): MainActivity? = instance
    }
}
