/*
 * Routes both the home row's click and the tab through navigateToMain, which finds the
 * NavController of the tapped view and follows the global web view action with url and title
 * arguments.
 */
package com.lorvidex.eventlive.modules.webview

import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.webview.viewobjects.WebHome
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf

/**
 * Web page module: the home row (WebHome) and the tab open the configured url in the in-app web
 * view screen, titled with the module title.
 */
class WebModule(config: UKConfig.Companion.Module) : UKModule(config) {

    private val homeOnClick = View.OnClickListener {
        navigateToMain(it)
    }

    override fun navigateToMainFromNav(nav: NavController) {
        // A missing url or title is sent as an empty string, never null.
        nav.navigate(R.id.action_global_webViewCustomActivity, bundleOf("url" to (config.urlValue ?: ""), "title" to (config.titleValue ?: "")))
    }

    override fun navigateToMain(view: View) {
        navigateToMainFromNav(Navigation.findNavController(view))
    }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this) {
            // With no host fragment view the tab does nothing but still returns true, which the
            // tab bar listener passes on as its result.
            it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { view ->
                navigateToMain(view)
            }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        return HomeItem(this, WebHome(config, homeOnClick))
    }
}
