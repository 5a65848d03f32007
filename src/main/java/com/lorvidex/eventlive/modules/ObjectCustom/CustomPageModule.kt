/*
 * Builds this module's home tile and tab, and both open the home fragment with this module's
 * configured URL value as "pageId". The tile's view object is chosen from the configured style,
 * and every variant is given the same `homeOnClick` listener. The navigation path first checks
 * whether previews need a login, and it shows a connect alert instead of navigating when they do.
 * `navigateToMain` and `navigateToMainFromNav` are left empty, so this module is opened only
 * through its tile and tab.
 */
package com.lorvidex.eventlive.modules.ObjectCustom

import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.pub.viewobjects.PubHome
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.bundleOf

class CustomPageModule(config: UKConfig.Companion.Module) : UKModule(config) {
    companion object {
        private const val moduleTitle = "PUB"
    }

    override fun newTabItem(): TabBarItem {
        // Tapping the tab opens the page from the nav host's view, as the home tile does. The
        // handler always returns true.
        return TabBarItem(this, { navBar ->
            navBar.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { navigateToPub(it) }
            true
        })
    }
    private val homeOnClick = View.OnClickListener { view -> navigateToPub(view) }

    override fun newHomeItem(): HomeItem? {
        // "HALFSQUARE" and "FULLSQUARE" choose the square views, and any other style, including
        // null, falls back to `PubHome`. A `HomeItem` is therefore always returned, even though
        // the return type allows null.
        if (config.style == "HALFSQUARE")   return HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        else if (config.style == "FULLSQUARE")   return HomeItem(this, FullSquareViewObject(config, homeOnClick))
        else   return HomeItem(this, PubHome(config, homeOnClick))
    }

    override fun navigateToMain(view: View) {

    }

    private fun navigateToPub(view: View) {
        // The gate applies only when `previewNotLogin` is exactly the string "true", so any other
        // value lets a logged-out user through. If `context` is null, the alert is skipped and
        // nothing happens on tap.
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin) {
            context?.let { alertConnect(it) }
        } else
            Navigation.findNavController(view).navigate(R.id.homeFragment, bundleOf(
                "pageId" to config.urlValue
            ))

    }

    override fun navigateToMainFromNav(nav: NavController) {
    }
}
