/*
 * Plugs the map screen into the module system as a home tile and a tab bar entry. Both routes end
 * in navigateToMain, which sends a SHOW_PAGE stat, keeps the view's context, finds the view's
 * NavController and lets navigateToMainFromNav open the map fragment with the config id.
 * config.style picks the tile's shape.
 */
package com.lorvidex.eventlive.modules.mapwize

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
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

class MapWizeModule(config: UKConfig.Companion.Module) : UKModule(config) {
    companion object {
        private const val moduleTitle = "MAPWIZE"
    }

    private var contextV: Context? = null
    // HomeItem
    private val homeOnClick = View.OnClickListener { view -> navigateToObjectCustomList(view) }
    private val voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"), UKConfig.config.mainColor ?:Color.RED, UKConfig.config.colorOverMainColor ?:Color.WHITE , homeOnClick)

    override fun navigateToMainFromNav(nav: NavController) {
        // A null config id is sent as an empty string, so the fragment always receives an idConfig
        // key.
        nav.navigate(R.id.action_global_myMapWizeFragment, bundleOf("idConfig" to (config._id ?: "")))
    }


    override fun navigateToMain(view: View) {
        // STAT START
        UKStats.sendStats("SHOW_PAGE", "map_wize")
        // STAT END
        contextV = view.context
        val nav = Navigation.findNavController(view)
        navigateToMainFromNav(nav)
    }

    // Click
    private fun navigateToObjectCustomList(view: View) {
        this.navigateToMain(view)
    }

    override fun newHomeItem(): HomeItem? {
        // Any style other than FULLSQUARE gets the half square tile, so HALFSQUARE is also the
        // default.
        if (config.style.equals("HALFSQUARE"))
            return HomeItem(this, HalfSquareViewObject(config,homeOnClick))
        else if(config.style.equals("FULLSQUARE"))
            return HomeItem(this, FullSquareViewObject(config,homeOnClick))
        else
            return HomeItem(this, HalfSquareViewObject(config,homeOnClick))
    }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this) {
            with (it as FragmentActivity) {
                  // The handler casts the given context to FragmentActivity and navigates from the
                  // nav host fragment's view. If that fragment or its view is missing, it does
                  // nothing, but it still returns true.
                  this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { view -> this@MapWizeModule.navigateToObjectCustomList(view) }
            }
            true
        }
    }
}
