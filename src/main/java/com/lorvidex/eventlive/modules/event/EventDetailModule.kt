/*
 * Builds a module whose home entry opens the event detail screen for the event id held in its
 * config. The look of that entry is picked from config.style, and both main-navigation hooks do
 * nothing.
 */
package com.lorvidex.eventlive.modules.event

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventThumbnail
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf

class EventDetailModule(config: UKConfig.Companion.Module) : UKModule(config) {
    companion object {
        private const val moduleTitle = "OBJECT"
    }


    override fun navigateToMain(view: View) {

    }

    override fun navigateToMainFromNav(nav: NavController) {

    }

    override fun newTabItem() = TabBarItem(this) {
        it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view
        true
    }

    private val homeOnClick = View.OnClickListener {
        // A null config id becomes an empty string, so the detail screen still receives an eventId
        // entry.
        navigateToEventCustomePage(it, config.id ?: "")
    }


    /**
     * Picks the view by config.style: "HALFSQUARE" gives a half-square tile and "FULLSQUARE" a
     * full-square tile. Any other value, including null, gives an event thumbnail with no event
     * object and only the config id.
     */
    override fun newHomeItem(): HomeItem? {
        if (config.style == "HALFSQUARE")
            return HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        else if (config.style == "FULLSQUARE")
            return HomeItem(this, FullSquareViewObject(config, homeOnClick))
        else
            return HomeItem(this, UkEventThumbnail(null, homeOnClick, config.id))
    }

    /**
     * Passes the id under "eventId" to the global event detail action; the view must sit inside a
     * navigation host for findNavController to find one.
     */
    private fun navigateToEventCustomePage(view: View, id: String) {
        val nav = Navigation.findNavController(view)
        val bundle = bundleOf(Pair("eventId", id))
        nav.navigate(R.id.action_global_eventDetailFragment, bundle)
    }
}
