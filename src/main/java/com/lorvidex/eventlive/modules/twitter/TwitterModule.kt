package com.lorvidex.eventlive.modules.twitter

import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.twitter.fragments.TwitterFragmentArgs
import com.lorvidex.eventlive.modules.twitter.viewobjects.TwitterHome
import com.lorvidex.eventlive.objects.UKConfig

/**
 * Twitter feed module: the module title is the hashtag. The home card (TwitterHome) shows its
 * latest tweet; the card and the tab open the full feed (TwitterFragment) for that hashtag.
 */
class TwitterModule(config: UKConfig.Companion.Module) : UKModule(config) {

    private val homeOnClick = View.OnClickListener {
        navigateToMain(it)
    }

    override fun navigateToMainFromNav(nav: NavController) {
        nav.navigate(R.id.twitterFragment, TwitterFragmentArgs.Builder(config.titleValue ?: "").build().toBundle())
    }

    override fun navigateToMain(view: View) {
        navigateToMainFromNav(Navigation.findNavController(view))
    }

    override fun newTabItem(): TabBarItem {
        // If the nav host fragment or its view is not found, the tap does nothing, but the handler
        // still returns true.
        return TabBarItem(this) {
            it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { view ->
                navigateToMain(view)
            }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        return HomeItem(this, TwitterHome(config, homeOnClick))
    }
}
