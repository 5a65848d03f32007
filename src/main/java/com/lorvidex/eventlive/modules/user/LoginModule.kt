/*
 * Login entry point for the module system. It never adds a home card and its navigation hooks do
 * nothing, so it appears only as a tab that launches LoginActivity.
 */
package com.lorvidex.eventlive.modules.user

import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.navigation.NavController

import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.objects.UKConfig

class LoginModule(config: UKConfig.Companion.Module): UKModule(config) {
    override fun navigateToMain(view: View) {
    }

    override fun navigateToMainFromNav(nav: NavController) {
    }

    override fun getVisibility(state: String, groups: List<String>): Boolean {
        // With no configured state the module is visible in every state; otherwise the current
        // state must be contained in config.state. The groups argument is not consulted.
        if (config.state != null) {
            if (!config.state!!.contains(state)) return false
        }
        return true
    }

    override fun newTabItem(): TabBarItem? {
        return TabBarItem(this) {
            ContextCompat.startActivity(it, Intent(it, LoginActivity::class.java), null)
            // Returns false, whereas the tab actions of the user modules return true.
            false
        }
    }

    override fun newHomeItem(): HomeItem? {
        return null
    }
}
