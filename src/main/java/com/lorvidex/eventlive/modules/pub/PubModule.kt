package com.lorvidex.eventlive.modules.pub

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.navigation.NavController

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.pub.viewobjects.PubHome
import com.lorvidex.eventlive.objects.UKCampaign
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.viewobjects.DelayedLoadViewObject

/**
 * Ad spot. The home row shows the first campaign that displayPub keeps for this spot (the "home"
 * place when the module is on the home screen, else the module's _id); its holder counts the view
 * and the click. With no such campaign, the module's own banner (PubHome, image and url from the
 * config) is shown instead.
 */
class PubModule(config: UKConfig.Companion.Module) : UKModule(config) {

    override fun navigateToMainFromNav(nav: NavController) {
    }

    override fun navigateToMain(view: View) {
        navigateToPub(view)
    }

    // Opens the configured url with whatever app handles it; an empty url does nothing.
    private fun navigateToPub(view: View) {
        val url = config.urlValue ?: ""
        if (url.isNotEmpty())
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private val homeOnClick = View.OnClickListener {
        navigateToPub(it)
    }

    override fun newTabItem(): TabBarItem {
        // Returns true even when no nav host view is found and nothing is opened.
        return TabBarItem(this) {
            it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { view ->
                navigateToPub(view)
            }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        val home = UKConfig.config.home?.any { it?._id == config._id } == true
        return HomeItem(this, DelayedLoadViewObject { onLoaded ->
            UKCampaign.displayPub(config._id ?: "", home) { campaigns ->
                onLoaded(campaigns.firstOrNull() ?: PubHome(config, homeOnClick))
            }
        })
    }
}
