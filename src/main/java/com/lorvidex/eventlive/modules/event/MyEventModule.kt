/*
 * Builds the event module's home-screen block, its tab-bar entry and its full event list, all
 * leading to the same navigation. Home clicks, the trailing "show more" thumbnail and the tab
 * handler each open a GenericFragment list backed by MyEventViewModel. createEventListView turns
 * that list's objects into thumbnails. Each event thumbnail opens the event detail destination
 * with the event id in the bundle. The home block's shape comes from config.style, with a
 * horizontal list as the fallback.
 */
package com.lorvidex.eventlive.modules.event

import android.graphics.Color
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventThumbnail
import com.lorvidex.eventlive.modules.myevent.viewmodels.MyEventViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList

class MyEventModule(config: UKConfig.Companion.Module) : UKModule(config) {
    companion object {
        private const val moduleTitle = "OBJECT"
    }

    /**
     * Shared by the square tiles, the horizontal list and the "show more" thumbnail, so all of
     * them open the same full list.
     */
    private val homeOnClick = View.OnClickListener { navigateToObjectCustomList(it) }

    /**
     * Falls back to red on white when the global config gives no main colour or no colour over it.
     */
    val voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"), UKConfig.config.mainColor ?: Color.RED, UKConfig.config.colorOverMainColor ?: Color.WHITE, homeOnClick)

    /**
     * Home builder: a null object list becomes empty data, and otherwise the events are sorted by
     * UKEvent.sort. Each event becomes a small thumbnail, and voirPlusThumbnail is passed as the
     * last entry.
     */
    private val createHomeEventListView: (objects: List<*>?) -> List<CustomViewObject> = {
        val data = it?.let { UKEvent.sort(it as List<UKEvent>) } ?: emptyList()
        HorizontalList.createObjList<UKEvent, UkEventThumbnail>(data, last = voirPlusThumbnail) { item ->
            UkEventThumbnail(item, View.OnClickListener { navigateToEventCustomePage(it, item.obj.id!!) }, small = true)
        }
    }

    /**
     * Full-list builder: each sorted event becomes a full-size thumbnail. If UKEvent.sort returns
     * null, the list stays empty.
     */
    private val createEventListView: (objs: List<*>) -> ArrayList<UkEventThumbnail> = { objs ->
        val list: ArrayList<UkEventThumbnail> = arrayListOf()
        objs?.let {
            val data = UKEvent.sort(objs as List<UKEvent>)
            data?.forEach { event ->
                val obj = UkEventThumbnail(event, View.OnClickListener { navigateToEventCustomePage(it, event.obj.id!!) })
                list.add(obj)
            }
        }
        list
    }

    fun navigateToEventCustomePage(view: View, objId: String) {
        Navigation.findNavController(view).navigate(R.id.action_global_eventDetailFragment, bundleOf("eventId" to objId))
    }

    /**
     * Records a page view before navigating. A missing title or id is passed as an empty string.
     */
    override fun navigateToMainFromNav(nav: NavController) {
        UKStats.sendStats("SHOW_PAGE", "event_list")
        GenericFragment.navigate(
                controller = nav,
                title = config.titleValue ?: "",
                idConfig = config._id ?: "",
                viewModel = MyEventViewModel::class.java,
                creator = createEventListView,
                groupFilter = config.groupFilter
        )
    }

    override fun navigateToMain(view: View) {
        val nav = Navigation.findNavController(view)
        navigateToMainFromNav(nav)
    }

    /**
     * Opens the same destination, with the same stats event, as navigateToMainFromNav, but finds
     * the controller from the clicked view.
     */
    private fun navigateToObjectCustomList(view: View) {
        UKStats.sendStats("SHOW_PAGE", "event_list")
        val nav = Navigation.findNavController(view)
        GenericFragment.navigate(
                controller = nav,
                title = config.titleValue ?: "",
                idConfig = config._id ?: "",
                viewModel = MyEventViewModel::class.java,
                creator = createEventListView,
                groupFilter = config.groupFilter
        )
    }

    override fun newTabItem(): TabBarItem {
        // Casts the activity to FragmentActivity and navigates from the nav host fragment's view.
        // It does nothing when that view is absent, yet still returns true.
        val item = TabBarItem(this, { activity ->
            val navHostFragment = (activity as FragmentActivity).supportFragmentManager
                    .findFragmentById(R.id.nav_host_fragment)
            navHostFragment?.view?.let { navigateToMain(it) }
            true
        })
        return item
    }

    override fun newHomeItem(): HomeItem? {
        val view: CustomViewObject
        // The match is case-sensitive, so "halfsquare" falls through to the horizontal list.
        if (config.style.equals("HALFSQUARE", ignoreCase = false)) {
            view = HalfSquareViewObject(config, homeOnClick)
        } else if (config.style.equals("FULLSQUARE", ignoreCase = false)) {
            view = FullSquareViewObject(config, homeOnClick)
        } else {
            // Unlike the full list, this one filters by groupFilterList and falls back to black
            // rather than red.
            view = HorizontalList(
                    title = config.titleValue ?: "",
                    groupFilter = config.groupFilterList,
                    viewModel = MyEventViewModel::class.java,
                    creator = createHomeEventListView,
                    color = UKConfig.config.mainColor ?: Color.BLACK,
                    listener = homeOnClick,
                    module = config
            )
        }
        return HomeItem(this, view)
    }

}
