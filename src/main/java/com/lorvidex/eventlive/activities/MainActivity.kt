/*
 * Keeps the running launcher in a companion instance, prepares the theme colours and the
 * XConfigStatic context before inflating the layout, and hands tab taps to NavBarActivity's
 * listener. A scanned QR code is looked up through BranchService and opened as a deep link on the
 * navigation host's controller.
 */
package com.lorvidex.eventlive.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.navigation.Navigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.qrcode.activities.QRScannerActivity
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.services.BranchService
import com.lorvidex.eventlive.utils.DeepLink
import com.lorvidex.eventlive.utils.ThemeColors

/**
 * The launcher: its navigation starts with the loading screen, which loads the app and opens
 * home.
 */
class MainActivity : NavBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so the calls below can already reach this activity through getInstance().
        instance = this
        ThemeColors(this)
        XConfigStatic.setContext(this)
        setContentView(R.layout.activity_main)
        findViewById<AHBottomNavigation>(R.id.navigation).setOnTabSelectedListener(navigationTabSelectedListener)
    }

    override fun onDestroy() {
        // Cleared only if it still points here, so a newer MainActivity keeps its entry.
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * A code scanned for the QRCODE module is a Branch link: the link's data names the deep link
     * (action and id) that is opened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == QRScannerActivity.QR_BRANCH_REQUEST && resultCode == QRScannerActivity.QR_RESULT_CODE) {
            BranchService.getByUrl(data?.getStringExtra("data") ?: "", { branch ->
                val link = branch?.data ?: return@getByUrl
                val nav = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { Navigation.findNavController(it) }
                try {
                    // Any exception from reading the link or resolving it is logged instead of
                    // crashing the activity.
                    DeepLink.resolveDeepLink(link.getString("action"), link.getString("id"), nav, this)
                } catch (e: Exception) {
                    Log.e("MainActivity", "Could not open scanned link", e)
                }
            })
        }
    }

    companion object {
        /**
         * Renamed so the property getter does not clash with getInstance() below on the JVM.
         */
        @get:JvmName("instanceValue")
        var instance: MainActivity? = null

        @JvmStatic
        fun getInstance(): MainActivity? = instance
    }
}
