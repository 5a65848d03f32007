/*
 * Opens the current user's own profile for editing from this module. Both the main entry and the
 * home tile navigate to the user fragment for UKUser.mainUser with editMode on. navigateToMain
 * gets a NavController from a view and passes it to navigateToMainFromNav. The tile's listener
 * goes through navigateToObjectCustomList instead, which sends a stats event first. newHomeItem
 * picks the tile layout from config.style.
 */
package com.lorvidex.eventlive.modules.myprofil

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf

class MyProfilModule(config: UKConfig.Companion.Module): UKModule(config) {

    companion object{
        private const val moduleTitle = "MyProfil"
    }

    /**
     * Every tile variant in newHomeItem shares this listener, so all layouts handle a tap the same
     * way.
     */
    private val homeOnClick = View.OnClickListener {
        navigateToObjectCustomList(it)
    }

    /**
     * A null main-user id is sent as an empty string, so the destination always gets both
     * arguments. Setting editMode to true opens the profile editable, not read-only.
     */
    override fun navigateToMainFromNav(nav: NavController) {

        nav.navigate(
            R.id.action_global_userFragment,
            bundleOf(
                "userId" to (UKUser.mainUser.id ?: ""),
                "editMode" to true
            )
        )
    }

    override fun navigateToMain(view: View) {
        val nav = Navigation.findNavController(view)
        navigateToMainFromNav(nav)
    }

    private fun navigateToObjectCustomList(view: View){
        // Stats are sent before the lookup, so the event is recorded even if findNavController
        // throws because the view has no navigation host.
        UKStats.sendStats("SHOW_PAGE", "event_list")
        val navController = Navigation.findNavController(view)

            navController.navigate(
                R.id.action_global_userFragment,
                bundleOf(
                    "userId" to (UKUser.mainUser.id ?: ""),
                    "editMode" to true
                )
            )
    }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this) {
            val navHostFragment =
                it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

                navHostFragment?.view

            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        return when {
            // Any other style, including a null one, falls through to the half-square tile in the
            // else branch. An unrecognised config therefore still gets a tile.
            config.style.equals("HALFSQUARE") -> {
                HomeItem(
                    this,
                    HalfSquareViewObject(
                        config,
                        homeOnClick
                    )
                )
            }
            config.style.equals("FULLSQUARE") -> {
                HomeItem(
                    this,
                    FullSquareViewObject(
                        config,
                        homeOnClick
                    )
                )
            }
            else -> {
                HomeItem(
                    this,
                    HalfSquareViewObject(
                        config,
                        homeOnClick
                    )
                )
            }
        }
    }
}
