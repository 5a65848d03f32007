/*
 * Routes a generic module config to one of three app-specific cell modules by matching config.id,
 * and offers no tab item. All three delegates are built from the same config when the module is
 * created, whatever the id, and newHomeItem forwards to the one that matches.
 */
package com.lorvidex.eventlive.modules.custom

import android.view.View
import androidx.navigation.NavController
import com.lorvidex.eventlive.applications.capindustrie.modules.CapIndustrieHomeAgendaModule
import com.lorvidex.eventlive.applications.capindustrie.modules.CapIndustrieHomeArticleModule
import com.lorvidex.eventlive.applications.capindustrie.modules.CapIndustrieNoLinkCellModule
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.objects.UKConfig

class CustomModule(config: UKConfig.Companion.Module): UKModule(config) {
    override fun newTabItem(): TabBarItem? {
        return null
    }

    override fun newHomeItem(): HomeItem? {
        // Ids must match exactly and with the same case, so an id such as
        // "CapIndustrieHomeNewsCell" falls through every branch and gets null.
        if(config.id == "CapIndustrieNoLinkCell") {
            return capIndustrieNoLinkModule.newHomeItem()
        } else if(config.id == "CapIndustrieHomeAgendaCell") {
            return capIndistrieAgendaModule.newHomeItem()
        } else if(config.id == "CapIndustrieHomeArticleCell") {
            return capIndistrieArticleModule.newHomeItem()
        }
        return null
    }

    override fun navigateToMain(view: View) {

    }

    override fun navigateToMainFromNav(nav: NavController) {

    }

    companion object {
        private val moduleTitle : String = "Les membres"
    }

    /**
     * These are set while the module is being constructed, so all three exist before any call to
     * newHomeItem.
     */
    private val capIndustrieNoLinkModule = CapIndustrieNoLinkCellModule(config)
    private val capIndistrieAgendaModule = CapIndustrieHomeAgendaModule(config)
    private val capIndistrieArticleModule = CapIndustrieHomeArticleModule(config)
}
