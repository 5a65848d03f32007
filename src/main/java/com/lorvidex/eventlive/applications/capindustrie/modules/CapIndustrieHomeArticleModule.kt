/*
 * Supplies an articles module for the home screen and for a tab, with taps on an article opening a
 * web view page for it. newHomeItem gives HorizontalList the home view model and
 * createHomeArticleCapIndustrieListView, which turns each article into a clickable view object and
 * adds a "see more" thumbnail. That thumbnail, the home header listener and the tab action all
 * lead to navigateToArticleCapIndustrieList. It opens GenericFragment with the full-list view
 * model and createUserListView.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieArticleObject
import com.lorvidex.eventlive.applications.capindustrie.modules.viewmodels.CapIndustrieArticleViewModel
import com.lorvidex.eventlive.applications.capindustrie.modules.viewmodels.CapIndustrieArticleViewModelHome
import com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects.CapIndustrieArticleViewObjects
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

class CapIndustrieHomeArticleModule(config: UKConfig.Companion.Module): UKModule(config) {

    companion object {
        /**
         * Fallback title for the home row, used only when config.titleValue is null.
         */
        private val moduleTitle: String = "Les articles"
    }
    // View Object
    private val homeOnClick: View.OnClickListener = View.OnClickListener {
        navigateToArticleCapIndustrieList(it)
    }

    /**
     * Falls back to red and white when the config sets no main colour or no colour over it.
     */
    val voirPlusThumbnail = GenericThumbnail(
        localizedStrict("SHOW_MORE","Voir plus"),
        UKConfig.config.mainColor ?: Color.RED,
        UKConfig.config.colorOverMainColor ?: Color.WHITE,
        homeOnClick)


    /**
     * A null list is treated as empty, and voirPlusThumbnail is passed as last. Each article is
     * wrapped with a click that opens its own page.
     */
    private val createHomeArticleCapIndustrieListView: (list: List<CapIndustrieArticleObject>?) -> List<CustomViewObject> = {
        HorizontalList.createObjList(list = it ?: emptyList(), last = voirPlusThumbnail) { agenda ->
            val viewObject = CapIndustrieArticleViewObjects(obj = agenda, onClick = View.OnClickListener { view ->
                navigateToArticlePage(view, agenda)
            })
            viewObject
        }
    }

    /**
     * Builds one view object per article in list order, with no "see more" entry and no null
     * handling.
     */
    private val createUserListView: (list: List<CapIndustrieArticleObject>) -> ArrayList<CustomViewObject> = {
        val views = ArrayList<CustomViewObject>()
        for (agenda in it) {
            views.add(
                CapIndustrieArticleViewObjects(agenda, View.OnClickListener { view ->
                    navigateToArticlePage(view, agenda)})
            )
        }
        views
    }

    /**
     * Does nothing when view is null, because the nav controller is looked up from the view. The
     * page URL is a fixed prefix, then id_article, then ".html", and article.titre is passed as
     * the title.
     */
    fun navigateToArticlePage(view: View?, article:CapIndustrieArticleObject) {
        view?.let {
            Log.d("SHOW URLLLLLL", "http://www.news-site.example/article"+article.id_article+".html")
            Navigation.findNavController(it).navigate(R.id.action_global_webViewCustomActivity, bundleOf(
                "url" to "http://www.news-site.example/article"+article.id_article+".html", "title" to article.titre))
        }
    }

    // Override functions
    override fun navigateToMain(view: View) {
    }

    override fun navigateToMainFromNav(nav: NavController) {
    }

    override fun newTabItem(): TabBarItem {
        // Looks up the view of the fragment in nav_host_fragment. If that fragment or its view is
        // missing, no navigation happens, yet the action still returns true.
        return TabBarItem(this, { act ->
            act.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let {
                this.navigateToArticleCapIndustrieList(it)
            }
            true
        })
    }

    override fun newHomeItem(): HomeItem? {
        // Unlike the thumbnail, the header colour falls back to black, and groupFilter is null
        // here.
        return HomeItem(this, HorizontalList(
            title=config.titleValue ?: moduleTitle,
            groupFilter = null,
            viewModel = CapIndustrieArticleViewModelHome::class.java,
            creator = createHomeArticleCapIndustrieListView,
            color = UKConfig.config.mainColor ?: Color.BLACK,
            listener = homeOnClick,
            key = config))
    }

    /// Navigation functions
    private fun navigateToArticleCapIndustrieList(it: View) {
        // The full list falls back to an empty string when the title or _id is missing. It uses
        // the config's groupFilter, and the trailing lambda is left empty.
        GenericFragment.navigate(Navigation.findNavController(it),
            title = config.titleValue ?: "", idConfig = config._id ?: "",
            viewModel = CapIndustrieArticleViewModel::class.java,
            creator = createUserListView,
            groupFilter = config.groupFilter) {
        }
    }

    private fun navigateToUserPage(view: View, id: String?) {
        Navigation.findNavController(view).navigate(R.id.action_global_userFragment, bundleOf("userId" to id))
    }
}
