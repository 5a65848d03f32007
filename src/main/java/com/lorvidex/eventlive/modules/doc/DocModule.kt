/*
 * Opens the document list screen for one configured module, from either a home tile or a
 * navigation controller. A tile click passes through navigateToObjectCustomList to navigateToMain,
 * which records a page view and then calls navigateToMainFromNav. The sign-in gate is checked only
 * in navigateToMainFromNav, and it shows a sign-in alert in place of navigating. newHomeItem picks
 * the tile layout from the module's style.
 */
package com.lorvidex.eventlive.modules.doc

import android.graphics.Color
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class DocModule(config: UKConfig.Companion.Module) : UKModule(config = config){
    companion object {
        private const val moduleTitle = "OBJECT"
    }

    /**
     * A click from any home tile ends in navigateToMain with the clicked view.
     */
    private val homeOnClick = View.OnClickListener { view -> navigateToObjectCustomList(view) }
    private val voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"),
            UKConfig.config.mainColor ?: Color.RED,
            UKConfig.config.colorOverMainColor ?: Color.WHITE, homeOnClick)

    override fun navigateToMainFromNav(nav : NavController) {
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin) {
            context?.let { alertConnect(it) }
        }
        else {
            // Only idConfig is passed, holding this module's _id or an empty string if it is
            // missing.
            nav.navigate(R.id.action_global_docFragment, bundleOf("idConfig" to (this.config._id ?: "")))
        }
    }

    override fun navigateToMain(view: View) {
        // The stat is sent before the gate check, so a page view is still recorded when the
        // sign-in alert is shown instead of the screen.
        UKStats.sendStats("SHOW_PAGE", "doc_view")
        val nav = Navigation.findNavController(view)
        navigateToMainFromNav(nav)
    }

    private val createArticleEventListView : (List<*>) -> Unit =  {

    }

    private fun navigateToObjectCustomList(view: View) {
        navigateToMain(view)
    }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this, { activity: NavBarActivity ->
            val navHostFragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            navHostFragment?.view
            true
        })
    }

    override fun newHomeItem(): HomeItem? {
        // A style other than exactly "HALFSQUARE" or "FULLSQUARE", including null, falls back to a
        // half-square tile.
        return when (config.style) {
            "HALFSQUARE" -> HomeItem(this, HalfSquareViewObject(this.config, homeOnClick = homeOnClick))
            "FULLSQUARE" -> HomeItem(this, FullSquareViewObject(this.config, homeOnClick = homeOnClick))
            else -> HomeItem(this, HalfSquareViewObject(this.config, homeOnClick = homeOnClick))
        }
    }
}
