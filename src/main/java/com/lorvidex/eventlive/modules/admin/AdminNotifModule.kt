/*
 * Declares the notifications admin module, which contributes no tab item, no home item and no
 * navigation: each override returns null or has an empty body.
 */
package com.lorvidex.eventlive.modules.admin

import android.view.View

import androidx.navigation.NavController

import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.objects.UKConfig

import java.util.ArrayList

class AdminNotifModule(config: UKConfig.Companion.Module): UKModule(config) {
    companion object {
        const val MODULE_NAME = "Notifications Admin"
    }

    private val receivers = ArrayList<String>()

    override fun newTabItem(): TabBarItem? {
        return null
    }

    override fun navigateToMain(view: View) {

    }

    /**
     * Left empty like navigateToMain, so both navigation entry points do nothing.
     */
    override fun navigateToMainFromNav(nav: NavController) {
    }

    override fun newHomeItem(): HomeItem? {
        return null
    }
}
