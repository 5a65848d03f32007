/*
 * Connects the favorites feature to the app's module system by building a tab-bar entry and a
 * home-screen tile for one module config. Both lead to the same screen. Tile taps go through
 * homeOnClick and tab taps go through the nav host fragment's view. Both paths end in
 * navigateToMain, which gets a NavController from the view and fires the global favorite-fragment
 * action with an empty bundle. The companion supplies the localized label used on the default home
 * card.
 */
package com.lorvidex.eventlive.modules.favorite

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.favorite.viewobjects.ItemHomeCard
import com.lorvidex.eventlive.modules.pub.viewobjects.PubHome
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict

class FavoriteModule(config: UKConfig.Companion.Module) : UKModule(config) {

    override fun newTabItem() : TabBarItem {
        return TabBarItem(this){
            it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { it1 ->
                navigateToFavoritePage(it1)
            }
            // Reports the tab selection as handled even when no nav host fragment or view was
            // found, in which case nothing navigates.
            true
        }
    }

    override fun newHomeItem() : HomeItem? {
        // Styles are checked in this order and compared case-sensitively, because ignoreCase is
        // false. Any other value, including lower-case "halfsquare", falls through to the icon
        // card, so this never actually returns null.
        return when {
            config.style.equals("HALFSQUARE",false) -> {
                HomeItem(this,
                    HalfSquareViewObject(config, homeOnClick)
                )
            }
            config.style.equals("FULLSQUARE",false) -> {
                HomeItem(this,
                    FullSquareViewObject(config, homeOnClick)
                )
            }
            config.style.equals("IMAGE",false) -> {
                HomeItem(this,
                    PubHome(config, homeOnClick)
                )
            }
            else -> {
                HomeItem(this,
                    ItemHomeCard(config,
                        getModuleName(), R.drawable.homefavorite, homeOnClick)
                )
            }
        }
    }

    private val homeOnClick = View.OnClickListener {
        navigateToFavoritePage(it)
    }

    private fun navigateToFavoritePage(view: View) {
        navigateToMain(view)
    }

    override fun navigateToMainFromNav(nav: NavController) {
        nav.navigate(R.id.action_global_favoriteFragment, bundleOf())
    }

    override fun navigateToMain(view: View) {
        navigateToMainFromNav(Navigation.findNavController(view))
    }

    companion  object{

        private var moduleName: String = ""
        fun setModuleName(name: String) {
            moduleName = name
        }

        fun getModuleName(): String {
            return localizedStrict("MY_FAVORITE", "Mes favoris")
        }
    }
}
