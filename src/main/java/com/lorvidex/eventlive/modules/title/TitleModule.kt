/*
 * Module that contributes a home-screen title row built from its config, and a tab item whose
 * action receives the hosting NavBarActivity and looks up the fragment at nav_host_fragment before
 * returning true.
 */
package com.lorvidex.eventlive.modules.title

import android.view.View

import androidx.navigation.NavController

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.objects.UKConfig

class TitleModule(config: UKConfig.Companion.Module) : UKModule(config) {

    override fun navigateToMainFromNav(nav: NavController) {
    }

    override fun navigateToMain(view: View) {
    }

    private fun navigateToPub(view: View) {
    }

    private val homeOnClick = View.OnClickListener {
        navigateToPub(it)
    }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this) { ctx: NavBarActivity ->
            val navHostFragment = ctx.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

            navHostFragment?.view

            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        // Passes the module's own config to the row, so the row shows the same titleValue the
        // module was configured with.
        return HomeItem(this, TitleHome(config))
    }

}
