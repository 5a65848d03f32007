/*
 * Adds a home-screen cell, and no tab, only for a main user who has an id and has no "user" link
 * under either validate setting. The cell gets a click listener that calls clickAction, whose body
 * is empty.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules

import android.view.View
import androidx.navigation.NavController
import com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects.CapIndustrieNoLinkObj
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig

class CapIndustrieNoLinkCellModule(config: UKConfig.Companion.Module): UKModule(config) {

    companion object {
        private val moduleTitle: String = "Les membres"
    }
    // View Object
    private val homeOnClick: View.OnClickListener = View.OnClickListener {
        clickAction(it)
    }

    // Override functions

    override fun navigateToMain(view: View) {
    }

    override fun navigateToMainFromNav(nav: NavController) {
    }

    override fun newTabItem(): TabBarItem? {
        return null
    }

    override fun newHomeItem(): HomeItem? {

        // Leaves out the cell when there is no main user or no user id, which is what the !! reads
        // below rely on.
        if (UKUser.mainUser == null || UKUser.mainUser?.id == null) {
            return null
        }

        // A link found with either validate value hides the cell. The cell is built only when both
        // lookups return null.
        if (UKLink.contains(validate = false, id = UKUser.mainUser!!.id!!, type = "user") != null) return null
        if (UKLink.contains(validate = true, id = UKUser.mainUser!!.id!!, type = "user") != null) return null
        return HomeItem(this, CapIndustrieNoLinkObj(config = config, onClick = homeOnClick))
    }

    /// Function for home view object
    private fun clickAction(it: View) {
    }
}
