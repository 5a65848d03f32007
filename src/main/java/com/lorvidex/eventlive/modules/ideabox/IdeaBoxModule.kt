/*
 * Plugs the idea box into the app's module system. Home tiles, the tab bar entry and direct calls
 * all end in navigateToMain, which logs a page-view stat and then opens the idea box fragment with
 * this module's config id. The home tile's shape is picked from the config style.
 */
package com.lorvidex.eventlive.modules.ideabox

import android.graphics.Color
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
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class IdeaBoxModule(config: UKConfig.Companion.Module) : UKModule(config) {

    /**
     * Every home tile click goes through navigateToObjectCustomList, which only calls
     * navigateToMain, so a tap both logs and navigates.
     */
    private val homeOnClick = View.OnClickListener { navigateToObjectCustomList(it) }

    private val voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"),
        UKConfig.config.mainColor ?: Color.RED,
        UKConfig.config.colorOverMainColor ?: Color.WHITE,
        homeOnClick)

    private val createArticleEventListView: (List<*>?) -> Unit = {}

    override fun navigateToMainFromNav(nav: NavController) {
        // A null config id is sent as an empty string, so the idConfig argument is always present.
        nav.navigate(R.id.action_global_ideaBoxFragment, bundleOf("idConfig" to (config._id ?: "")));
    }

    override fun navigateToMain(view: View) {
        // The stat is sent before the controller lookup, so the view is logged even if that lookup
        // fails.
        UKStats.sendStats("SHOW_PAGE", "ideabox_view")
        navigateToMainFromNav(Navigation.findNavController(view))
    }

    private fun navigateToObjectCustomList(view: View) {
        navigateToMain(view)
    }

    companion object {
        private const val moduleTitle = "OBJECT"
    }

    override fun newTabItem(): TabBarItem {
        // Re-runs navigateToMain from the view of the fragment now hosted in nav_host_fragment. If
        // there is no fragment or it has no view, nothing happens. The lambda returns true either
        // way.
        return TabBarItem(this) { activity: NavBarActivity ->
            val currentFragment: androidx.fragment.app.Fragment? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            currentFragment?.view?.let { navigateToMain(it) }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {

        // HALFSQUARE and any other style, including null, give a half square. Only FULLSQUARE
        // gives a full one.
        if (config.style.equals("HALFSQUARE"))
            return HomeItem(this, HalfSquareViewObject(config, homeOnClick));
        if (config.style.equals("FULLSQUARE"))
            return HomeItem(this, FullSquareViewObject(config, homeOnClick));
        return HomeItem(this, HalfSquareViewObject(config, homeOnClick));
    }
}
