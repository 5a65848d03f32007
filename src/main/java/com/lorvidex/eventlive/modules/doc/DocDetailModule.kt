/*
 * Opens the document detail screen for one configured module, from either a home tile or a
 * navigation controller. A tile click passes through navigateToObjectCustomList to navigateToMain,
 * which records a page view and then hands the view's NavController to navigateToMainFromNav. Both
 * entry points check the same sign-in gate: when the module is preview-only and nobody is logged
 * in, a sign-in alert replaces the navigation. newHomeItem picks the tile layout from the module's
 * style.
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

class DocDetailModule(config: UKConfig.Companion.Module) : UKModule(config = config){
    companion object {
        private const val moduleTitle = "OBJECT"
    }

    /**
     * Shared by every home tile built in newHomeItem. The clicked view must sit inside a
     * navigation host, because navigateToMain looks up its NavController.
     */
    private val homeOnClick = View.OnClickListener { view -> navigateToObjectCustomList(view) }
    private val voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"),
            UKConfig.config.mainColor ?: Color.RED,
            UKConfig.config.colorOverMainColor ?: Color.WHITE, homeOnClick)

    override fun navigateToMainFromNav(nav : NavController) {
        // Only the exact string "true" turns on the gate. With no context, nothing is shown and no
        // navigation happens.
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin) {
            context?.let { alertConnect(it) }
        }
        else {
            // idConfig is this module's _id, which the fragment resolves back to the module (and
            // its id, the document type). A missing _id or urlValue is passed as an empty string,
            // so the fragment always receives both keys.
            nav.navigate(R.id.action_global_docDetailFragment, bundleOf("idConfig" to (this.config._id ?: ""), "docId" to (this.config.urlValue ?: "")))
        }
    }

    override fun navigateToMain(view: View) {
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin) {
            context?.let { alertConnect(it) }
        }
        else {
            // The stat is sent only once the gate has passed. navigateToMainFromNav then checks
            // the gate again, so calling it directly is gated too.
            UKStats.sendStats("SHOW_PAGE", "doc_view")
            val nav = Navigation.findNavController(view)
            navigateToMainFromNav(nav)
        }
    }

    private val createArticleEventListView : (List<*>) -> Unit =  {

    }

    private fun navigateToObjectCustomList(view: View) {
        navigateToMain(view)
    }

    override fun newTabItem(): TabBarItem {
        // The tab callback ends by returning true.
        return TabBarItem(this, { activity: NavBarActivity ->
            val navHostFragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            navHostFragment?.view
            true
        })
    }

    override fun newHomeItem(): HomeItem? {
        // The match is case-sensitive: "FULLSQUARE" gives a full-square tile, but "fullsquare",
        // null or any other value falls back to a half-square tile.
        return when (config.style) {
            "HALFSQUARE" -> HomeItem(this, HalfSquareViewObject(this.config, homeOnClick = homeOnClick))
            "FULLSQUARE" -> HomeItem(this, FullSquareViewObject(this.config, homeOnClick = homeOnClick))
            else -> HomeItem(this, HalfSquareViewObject(this.config, homeOnClick = homeOnClick))
        }
    }
}
