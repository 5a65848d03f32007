package com.lorvidex.eventlive.modules.sondage

import android.view.View

import androidx.navigation.NavController

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.sondage.viewobjects.SondageHome
import com.lorvidex.eventlive.objects.UKConfig

/**
 * Survey module: its only screen is the home card (SondageHome), where the questions are asked
 * and answered. Its navigation methods do nothing.
 */
class SondageModule(config: UKConfig.Companion.Module) : UKModule(config) {

    override fun navigateToMainFromNav(nav: NavController) {
    }

    override fun navigateToMain(view: View) {
    }

    override fun newTabItem(): TabBarItem {
        // The handler always returns true.
        return TabBarItem(this) { ctx: NavBarActivity ->
            val navHostFragment = ctx.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

            navHostFragment?.view

            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        return HomeItem(this, SondageHome(config))
    }
}
