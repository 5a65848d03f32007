/*
 * Gives the event feature its tab, home entry and event list screens. The tab, a tap on the home
 * entry and the "see more" tile all open EventListFragment. Each of them passes EventViewModel,
 * the config's filters and createEventListView. By default the home entry is instead a horizontal
 * strip built by createHomeEventListView. A tap on a single event opens the detail screen with
 * that event's id. navigateToMainFromNav and event taps first apply the previewNotLogin rule; the
 * tab and home taps do not.
 */
package com.lorvidex.eventlive.modules.event

import android.graphics.Color
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.event.fragments.EventListFragment
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewmodels.EventViewModel
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventThumbnail
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList

class EventModule(config: UKConfig.Companion.Module) : UKModule(config) {

    companion object {
        private const val moduleTitle = "OBJECT"
    }


    /**
     * Opens the event list only when the host fragment and its view exist. The callback returns
     * true whether or not a view was found.
     */
    override fun newTabItem() = TabBarItem(this) {
        it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.let {
            it.view?.let {
                navigateToObjectCustomList(it)
            }
        }
        true
    }

    /**
     * Sends a SHOW_PAGE stat after navigating. Unlike navigateToMainFromNav, this path does not
     * check the previewNotLogin rule.
     */
    private fun navigateToObjectCustomList(view: View) {
        val navigationController = Navigation.findNavController(view)
        val title = config.titleValue ?: ""
        EventListFragment.navigate(
            navigationController, title, config._id ?: "", EventViewModel::class.java,
            createEventListView, config.groupFilter, {
                // Whatever object EventListFragment.navigate hands to this callback is initialized
                // with config.groupFilterList.
                it.initialize(config.groupFilterList)
            }
        )
        UKStats.sendStats("SHOW_PAGE", "event_list")
    }


    override fun navigateToMain(view: View) {
        val navigationController = Navigation.findNavController(view)
        navigateToMainFromNav(navigationController)
    }

    override fun navigateToMainFromNav(nav: NavController) {
        // Navigation is blocked only when previewNotLogin is the exact string "true" and the main
        // user is logged out. The connect alert then shows only if context is non-null. Any other
        // value, including null, lets navigation go ahead.
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin) {
            context?.let { context -> context.alertConnect() }
        } else {
            val titlePage = config.titleValue ?: ""
            EventListFragment.navigate(
                nav,
                titlePage,
                config._id ?: "",
                EventViewModel::class.java,
                createEventListView,
                config.groupFilter,
                {
                    it.initialize(config.groupFilterList)
                }
            )
            UKStats.sendStats("SHOW_PAGE", "event_list")
        }
    }

    private val homeOnClick = View.OnClickListener {
        navigateToObjectCustomList(it)
    }

    /**
     * Must stay declared below homeOnClick, because properties initialize in declaration order and
     * the listener would otherwise still be unset here. Colours fall back to red and white when
     * the config has none.
     */
    internal val voirPlusThumbnail = GenericThumbnail(
        content = localizedStrict("SHOW_MORE", "Voir plus"),
        color = UKConfig.config.mainColor ?: Color.RED,
        colorTxt = UKConfig.config.colorOverMainColor ?: Color.WHITE,
        listener = homeOnClick
    )

    /**
     * Style selection matches EventDetailModule, except that the default case is a horizontal
     * list. Its colour falls back to black.
     */
    override fun newHomeItem(): HomeItem? {
        if (config.style == "HALFSQUARE")
            return HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        else if (config.style == "FULLSQUARE")
            return HomeItem(this, FullSquareViewObject(config, homeOnClick))
        else {
            return HomeItem(
                this,
                HorizontalList(
                    title = config.titleValue ?: "",
                    groupFilter = config.groupFilterList,
                    viewModel = EventViewModel::class.java,
                    creator = createHomeEventListView,
                    color = UKConfig.config.mainColor ?: Color.BLACK,
                    listener = homeOnClick,
                    module = config
                )
            )
        }
    }

    /**
     * Input that is not a List gives an empty strip, and so does a null result from UKEvent.sort.
     * Elements are cast unchecked to UKEvent. voirPlusThumbnail is passed as the last item after
     * the event thumbnails.
     */
    private val createHomeEventListView: (list: List<*>?) -> List<CustomViewObject> = {
        val list = (if (it is List<*>) UKEvent.sort(it as List<UKEvent>) else null) ?: listOf()
        HorizontalList.createObjList<UKEvent, UkEventThumbnail>(
            list, last = voirPlusThumbnail
        ) { event ->
            UkEventThumbnail(event, View.OnClickListener {
                // A null event id throws only when the thumbnail is tapped, not while the list is
                // built.
                navigateToEventCustomePage(it, event.obj.id ?: throw NullPointerException())
            }, null, true)
        }
    }


    /**
     * Builds the thumbnails for the full list screen, with no trailing "see more" tile. If
     * UKEvent.sort returns null, the result is empty.
     */
    private val createEventListView: (list: List<*>) -> ArrayList<UkEventThumbnail> = {
        val list = ArrayList<UkEventThumbnail>()
        if (it is List<*>) {
            UKEvent.sort(it as List<UKEvent>)?.forEach { event ->
                list.add(UkEventThumbnail(event, listener = View.OnClickListener {
                    navigateToEventCustomePage(it, event.obj.id ?: throw NullPointerException())
                }))
            }
        }
        list
    }

    internal fun navigateToEventCustomePage(view: View, id: String) {
        // Applies the same login rule as navigateToMainFromNav before opening the detail page with
        // the id under "eventId".
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin) {
            context?.let { context -> context.alertConnect() }
        } else {
            val nav = Navigation.findNavController(view)
            val bundle = bundleOf(Pair("eventId", id))
            nav.navigate(R.id.action_global_eventDetailFragment, bundle)
        }
    }
}
