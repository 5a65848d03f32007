/*
 * Plugs the appointment module into the tab bar and home screen; every entry point only records an
 * appointment_list page view through UKStats, and the configured style picks the home tile.
 */
package com.lorvidex.eventlive.modules.appointment

import android.graphics.Color
import android.view.View

import androidx.navigation.NavController

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class AppointmentModule(config: UKConfig.Companion.Module): UKModule(config) {

    /**
     * Only sends the statistic.
     */
    private fun navigateToAppointmentList(view: View) {
        UKStats.sendStats("SHOW_PAGE", "appointment_list")
    }

    override fun newTabItem(): TabBarItem {
        // The stat is sent only when the nav host fragment and its view both exist; otherwise
        // nothing is recorded.
        return TabBarItem(this, { activity: NavBarActivity ->
            activity.supportFragmentManager.findFragmentById(
                R.id.nav_host_fragment
            )?.view?.let { navigateToAppointmentList(it) }
            // The result is true whether or not the fragment's view was found.
            true
        })
    }

    override fun navigateToMain(view: View) {
        UKStats.sendStats("SHOW_PAGE", "appointment_list")
    }

    override fun navigateToMainFromNav(nav: NavController) {
    }

    private val homeOnClick = View.OnClickListener {
        navigateToAppointmentList(it)
    }

    /**
     * When the config has no colors, it falls back to red with white on top.
     */
    private val voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"), UKConfig.config.mainColor ?: Color.RED, UKConfig.config.colorOverMainColor ?: Color.WHITE, homeOnClick)
    override fun newHomeItem(): HomeItem? {
        // The comparison is case-sensitive, so "halfsquare" matches neither style and yields no
        // home item.
        return if(config.style.equals("HALFSQUARE")) {
            HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        } else if (config.style.equals("FULLSQUARE")) {
            HomeItem(this, FullSquareViewObject(config, homeOnClick))
        } else {
            null
        }
    }

    companion object {
        private const val moduleTitle = "OBJECT"
    }
}
