/*
 * Connects the connect feature to the module system. Its tab item launches the login activity from
 * the tab callback, and its home item is a ConnectHome cell built from the same config.
 */
package com.lorvidex.eventlive.modules.connect

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.objects.UKConfig

class ConnectModule(config: UKConfig.Companion.Module): UKModule(config) {
  override fun newTabItem(): TabBarItem? {
    return TabBarItem(this, {

        // The callback receives a Context, which both builds the Intent and launches it, with no
        // extra launch options.
        ContextCompat.startActivity(it, Intent(it, LoginActivity::class.java), null)
        // The result goes back to TabBarItem after login has been started.
        return@TabBarItem false
    })
  }

  override fun newHomeItem(): HomeItem? {
    return HomeItem(this, ConnectHome(config))
  }

  private val homeOnClick = View.OnClickListener {
    navigateToPub(it)
  }

  override fun navigateToMain(view: View) {
  }

  override fun navigateToMainFromNav(nav: NavController) {
  }

  private fun navigateToPub(view: View) {
  }
}
