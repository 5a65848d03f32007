/*
 * Builds an agenda module that shows agenda entries as a horizontal list on the home screen and as
 * a full list screen, and sends taps on an entry to an agenda detail page. The home list and its
 * trailing "show more" thumbnail share one click listener, which opens the full list through
 * GenericFragment.navigate. The tab bar item opens the same full list, using the view of the nav
 * host fragment to find the navigation controller. Each entry in either list navigates to the
 * detail destination with its article id in a bundle. The two navigate-to-main overrides do
 * nothing.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules

import android.graphics.Color
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieAgendaObject
import com.lorvidex.eventlive.applications.capindustrie.modules.viewmodels.CapIndustrieAgendaViewModel
import com.lorvidex.eventlive.applications.capindustrie.modules.viewmodels.CapIndustrieAgendaViewModelHome
import com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects.CapIndustrieAgendaViewObjects
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList

class CapIndustrieHomeAgendaModule(config: UKConfig.Companion.Module) : UKModule(config) {

    companion object {
        private const val moduleTitle = "L'agenda"
    }

    /**
     * Shared by the home list header and the "voir plus" thumbnail, so both open the full agenda
     * list.
     */
    private val homeOnClick = View.OnClickListener { view -> navigateToAgendaCapIndustrieList(view) }

    /**
     * Falls back to a red background and white text when the config has no main colours; it is
     * appended as the last item of the home list.
     */
    val voirPlusThumbnail = GenericThumbnail(
        localizedStrict("SHOW_MORE", "Voir plus"),
        UKConfig.config.mainColor ?: Color.RED,
        UKConfig.config.colorOverMainColor ?: Color.WHITE,
        homeOnClick
    )

    /**
     * A null list from the view model becomes an empty list, so the home row then shows only the
     * "voir plus" thumbnail.
     */
    private val createHomeAgendaCapIndustrieListView = { agendas: List<CapIndustrieAgendaObject>? ->
        HorizontalList.createObjList(
            agendas ?: emptyList(),
            last = voirPlusThumbnail,
        ) { agenda -> CapIndustrieAgendaViewObjects(agenda, View.OnClickListener { view -> navigateToAgendaPage(view, agenda) }) }
    }

    /**
     * Unlike the home creator, this takes a non-null list and adds no trailing thumbnail.
     */
    private val createUserListView = { agendas: List<CapIndustrieAgendaObject> ->
        arrayListOf<CustomViewObject>().apply {
            agendas.forEach { agenda ->
                this.add(
                    CapIndustrieAgendaViewObjects(
                        agenda,
                        View.OnClickListener { view -> navigateToAgendaPage(view, agenda) }
                    )
                )
            }
        }
    }

    override fun navigateToMainFromNav(nav: NavController) {}
    override fun navigateToMain(view: View) {}

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this) {
            // If the nav host fragment or its view is missing, nothing navigates, yet the lambda
            // still returns true.
            it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { view ->
                navigateToAgendaCapIndustrieList(view)
            }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        return HomeItem(
            this,
            HorizontalList(
                title = config.titleValue ?: moduleTitle,
                groupFilter = config.groupFilterList,
                viewModel = CapIndustrieAgendaViewModelHome::class.java,
                creator = createHomeAgendaCapIndustrieListView,
                color = UKConfig.config.mainColor ?: Color.BLACK,
                listener = homeOnClick,
                key = config
            )
        )
    }

    private fun navigateToAgendaCapIndustrieList(view: View) {
        // A missing title or module id is passed as an empty string, and the trailing lambda is
        // empty.
        GenericFragment.navigate(
            Navigation.findNavController(view),
            config.titleValue ?: "",
            config._id ?: "",
            CapIndustrieAgendaViewModel::class.java,
            createUserListView,
            config.groupFilter
        ) { }
    }

    fun navigateToAgendaPage(view: View, agenda: CapIndustrieAgendaObject) {
        // Passes the article id under the key "id" to the detail destination.
        val bundle = bundleOf("id" to agenda.id_article)
        Navigation.findNavController(view)
            .navigate(R.id.capIndustrieAgendaFragment, bundle)
    }
}
