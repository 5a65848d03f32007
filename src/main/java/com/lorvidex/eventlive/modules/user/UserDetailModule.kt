/*
 * Module that opens the page of the user whose id is in its config. The home card, the tab and
 * both navigation hooks all navigate through action_global_userFragment with a userId argument,
 * and they pass an empty string when config.id is null. config.style picks the card's look, and
 * the square cards reuse homeOnClick.
 */
package com.lorvidex.eventlive.modules.user

import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf

class UserDetailModule(config: UKConfig.Companion.Module): UKModule(config) {
    // PUBLIC

    override fun newTabItem(): TabBarItem {
        // Reaches a NavController through the view of nav_host_fragment in the NavBarActivity. If
        // that fragment or its view is missing, nothing navigates, but the lambda still returns
        // true.
        return TabBarItem(this) {
            (it as NavBarActivity).supportFragmentManager.findFragmentById(
                R.id.nav_host_fragment
            )?.let { fragment ->
                fragment.view?.let {
                    navigateToUserPage(it, this@UserDetailModule.config.id ?: "")
                }
            }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        // The match is exact and case-sensitive, so any other value, null included, falls through
        // to the UserCard branch.
        return if (config.style.equals("HALFSQUARE")) {
            HomeItem(
                module = this,
                viewObject = HalfSquareViewObject(
                    config = config,
                    homeOnClick = this.homeOnClick
                )
            )
        } else if (config.style.equals("FULLSQUARE")) {
            HomeItem(
                module = this,
                viewObject = FullSquareViewObject(
                    config = config,
                    homeOnClick = this.homeOnClick
                )
            )
        } else {
            // The default card gets config.id, with null as its first argument, and this module
            // gives it no click listener.
            HomeItem(
                module = this,
                viewObject =
                    UserCard(
                        null,
                        config.id
                    )
            )
        }
    }

    override fun navigateToMainFromNav(nav: NavController) {
        nav.navigate(
            R.id.action_global_userFragment,
            bundleOf("userId" to (this.config.id ?: ""))
        )
    }

    override fun navigateToMain(view: View) {
        // Finds the controller that owns the given view, then reuses the NavController path so
        // both entry points send the same argument.
        Navigation.findNavController(view).apply {
            navigateToMainFromNav(this)
        }
    }

    // PRIVATE
    private val homeOnClick = View.OnClickListener {
        // Although it is declared below newHomeItem, this property is initialised at construction,
        // so it exists before any card is built.
        navigateToUserPage(it, config.id ?: "")
    }

    private fun navigateToUserPage(it: View, id: String) {
        Navigation.findNavController(it).navigate(
            R.id.action_global_userFragment,
            bundleOf("userId" to id)
        )
    }

    companion object {
        private const val moduleTitle = "Les membres"
    }
}
