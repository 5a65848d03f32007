/*
 * Connects a configured module to the app's navigation by sending the user to the statsRdv
 * fragment destination. Home tiles, the "Voir plus" thumbnail and the tab bar item all lead to
 * navigateToMain. navigateToMain finds the NavController from a view and passes the module's
 * config id. The click listener is built before the thumbnail, so the thumbnail receives a
 * listener that is already set.
 */
package com.lorvidex.eventlive.modules.myday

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
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class StatsRdvModule(config: UKConfig.Companion.Module): UKModule(config) {

  companion object {
    private const val moduleTitle = "OBJECT"
  }

  private val homeOnClick = View.OnClickListener { view ->
    this.navigateToObjectCustomList(view)
  }

  /**
   * Falls back to red text on a white background when the config defines no main colors.
   */
  private val voirPlusThumbnail = GenericThumbnail(
    localizedStrict("SHOW_MORE", "Voir plus"),
    UKConfig.config.mainColor ?: Color.RED,
    UKConfig.config.colorOverMainColor ?: Color.WHITE,
    homeOnClick
  )

  override fun navigateToMainFromNav(nav: NavController) {
    // A missing config id is sent as an empty string, so the destination always receives the
    // idConfig key.
    nav.navigate(R.id.action_global_statsRdvFragment, bundleOf(
      "idConfig" to (config._id ?: "")
    ))
  }

  override fun navigateToMain(view: View) {
    // This searches up from the view for a NavController and throws if the view is not inside a
    // navigation host.
    val nav = Navigation.findNavController(view)
    this.navigateToMainFromNav(nav)
  }

  private fun navigateToObjectCustomList(view: View) {
    this.navigateToMain(view)
  }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(
          this,
          { activity: NavBarActivity ->
              val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
              // The nav host fragment's root view anchors the navigation; if that fragment or its
              // view is null, nothing happens, yet true is still returned.
              fragment?.view?.let { navigateToMain(it) }
              true
          }
        )
    }

    override fun newHomeItem(): HomeItem? {
        // Any style other than FULLSQUARE, null included, gets the half-square tile.
        return if (config.style == "HALFSQUARE") { // default
          HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        } else if (config.style == "FULLSQUARE") {
          HomeItem(this, FullSquareViewObject(config, homeOnClick))
        } else {
          HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        }
    }

}
