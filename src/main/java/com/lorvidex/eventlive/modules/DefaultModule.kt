/*
 * Fallback module that UKModule.newInstance uses for unknown names: its navigation methods do
 * nothing, and it offers no tab or home item.
 */
package com.lorvidex.eventlive.modules

import android.view.View

import androidx.navigation.NavController

import com.lorvidex.eventlive.objects.UKConfig

class DefaultModule(config: UKConfig.Companion.Module) : UKModule(config) {

    override fun navigateToMain(view: View) {}
    override fun navigateToMainFromNav(nav: NavController) {}
    override fun newTabItem(): TabBarItem? {return null}
    override fun newHomeItem(): HomeItem? {return null}
}
