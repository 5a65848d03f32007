/*
 * Module that opens the My Day screen and turns articles into clickable thumbnails. The home tile,
 * the tab bar item and the show-more thumbnail all end in navigateToMainFromNav. That method
 * navigates to the myDay destination with the module's id unless the config sets previewNotLogin
 * to "true" and no user is logged in, in which case a connect prompt is shown. Thumbnails built by
 * createArticleListView open the article detail page behind the same check.
 */
package com.lorvidex.eventlive.modules.myday

import android.graphics.Color
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.articles.objects.UKArticle
import com.lorvidex.eventlive.modules.articles.viewobjects.UKArticleThumbnail
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class MyDayModule(config: UKConfig.Companion.Module) : UKModule(config) {

    companion object {
        private const val moduleTitle =  "OBJECT"
    }

    /**
     * Shared by the home tile and the show-more thumbnail; it ends in navigateToMain.
     */
    private val homeOnClick = View.OnClickListener { view ->

        this.navigateToObjectCustomList(view)

    }

    /**
     * The button colours fall back to red and white when the config leaves them null.
     */
    private val voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE","Voir plus"), UKConfig.config.mainColor?: Color.RED, UKConfig.config.colorOverMainColor?: Color.WHITE, homeOnClick)



    // NAVIGATION
    internal fun navigateToArticleCustomePage(view: View, id: String) {
        // equals on the nullable string is false for null, so only an exact "true" gates access,
        // and logged-in users always pass.
        if (this.config?.previewNotLogin.equals("true") && !UKUser.mainUser.isLogin()) {
            this.context?.let { alertConnect(it) }
        } else {
            val action = R.id.action_global_articleDetailFragment
            val bundle = bundleOf(
                "articleId" to id
            )
            Navigation.findNavController(view).navigate(action, bundle)
        }
    }

    override fun navigateToMainFromNav(nav: NavController) {
        if (this.config?.previewNotLogin.equals("true") && !UKUser.mainUser.isLogin()) {
            this.context?.let { alertConnect(it) }
        } else {
            val action = R.id.action_global_myDayFragment
            val bundle = bundleOf(
                "idConfig" to (this.config?._id ?: "")
            )
            nav.navigate(action, bundle)
        }
    }

    /**
     * Resolving the NavController here and delegating keeps the login check in one place.
     */
    override fun navigateToMain(view: View) {
        val nav = Navigation.findNavController(view)
        this.navigateToMainFromNav(nav)
    }

    private fun navigateToObjectCustomList(view: View) {
        this.navigateToMain(view)
    }

    // SETUP USER INTERFACE
    override fun newTabItem(): TabBarItem {
        // The tab action finds the nav host's view in the activity and navigates from it; when
        // that view is missing nothing happens, yet true is still returned.
        return TabBarItem(this) { activity: NavBarActivity ->
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { navigateToMain(it) }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        // Only an exact FULLSQUARE style gives a full tile; null or any other value falls back to
        // half square.
        if (this.config?.style.equals("HALFSQUARE")) return HomeItem(this, HalfSquareViewObject(this.config, homeOnClick))
        if (this.config?.style.equals("FULLSQUARE")) return HomeItem(this, FullSquareViewObject(this.config, homeOnClick))
        // else Half square
        return HomeItem(this, HalfSquareViewObject(this.config, homeOnClick))
    }

    // CELL
    private val createArticleListView = {articles: List<*> ->
        val articleViews: ArrayList<UKArticleThumbnail> = ArrayList()

        articles?.let { _articles ->
            UKArticle.sort(_articles as List<UKArticle>)?.forEach { article ->
                articleViews.add(
                    UKArticleThumbnail(article, View.OnClickListener {
                        // Each click opens the detail page for that article's id, behind the same
                        // login check.
                        this.navigateToArticleCustomePage(it, article.obj.id!!)
                    })
                )
            }
        }
        articleViews
    }
}
