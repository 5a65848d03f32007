/*
 * Wires the article module into the home screen, the tab bar and navigation. Both main-entry
 * methods open a GenericFragment backed by ArticleViewModel and hand it createArticleListView,
 * which turns loaded objects into tappable article thumbnails. The home horizontal list uses
 * createArticleEventListView instead. Home tiles and the "see more" thumbnail share homeOnClick,
 * which leads back to navigateToMain. Every navigation path first checks the config's
 * previewNotLogin flag. When that flag is "true" and the main user isn't logged in, the path shows
 * the connect alert and goes no further.
 */
package com.lorvidex.eventlive.modules.articles

import android.graphics.Color
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.articles.viewmodels.ArticleViewModel
import com.lorvidex.eventlive.modules.articles.objects.UKArticle
import com.lorvidex.eventlive.modules.articles.viewobjects.UKArticleThumbnail
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKConfig.Companion.Module
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList

class ArticleModule(config: Module) : UKModule(config) {

    /**
     * Declared before voirPlusThumbnail on purpose: properties initialize in order, so the
     * thumbnail would otherwise capture a null listener.
     */
    private val homeOnClick = View.OnClickListener { view ->navigateToObjectCustomList(view) }

    /**
     * Falls back to red on white when the global config sets no main colors.
     */
    val voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"), UKConfig.config.mainColor ?: Color.RED, UKConfig.config.colorOverMainColor ?: Color.WHITE, homeOnClick)

    /**
     * Entry used when a NavController is already at hand; unlike navigateToMain it sends no
     * SHOW_PAGE stat.
     */
    override fun navigateToMainFromNav(nav: NavController) {
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) {
            this.context?.let { alertConnect(it) }
            return
        }
        // Missing title or id are passed as empty strings rather than failing.
        GenericFragment.navigate(
            nav,
            config.titleValue?:"",
            config._id ?: "",
            ArticleViewModel::class.java,
            createArticleListView,
            config.groupFilter
        )
    }

    override fun navigateToMain(view: View) {
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) {
            this.context?.let { alertConnect(it) }
            return
        }
        // The stat is sent only once the login gate has passed.
        UKStats.sendStats("SHOW_PAGE", "article_list")
        val controler: NavController = Navigation.findNavController(view)
        GenericFragment.navigate(
            controler,
            config.titleValue?:"",
            config._id ?: "",
            ArticleViewModel::class.java,
            createArticleListView,
            config.groupFilter
        )
    }

    /**
     * Home list: keeps articles whose category equals this module's category, sorts them, shows
     * the first 4 and ends with the "see more" thumbnail; null input yields an empty list.
     */
    private val createArticleEventListView = fn@{ objs: List<*>? ->
        val objsfiltered = objs?.filter { (it as UKArticle).category ==  config.category}
        // Every thumbnail's click opens the detail page by obj.id, which must be non-null or the
        // click throws.
        HorizontalList.createObjList(objs?.let { UKArticle.sort(objsfiltered as List<UKArticle>) }
            ?: emptyList(),
            4,
            false,
            voirPlusThumbnail,
            fn@{ objCustom: UKArticle ->
                return@fn UKArticleThumbnail(
                    objCustom,
                    View.OnClickListener { view ->
                        navigateToArticleCustomePage(
                            view,
                            objCustom.obj.id!!
                        )
                    })
            })
    }

    /**
     * Full-list builder: every element must be a UKArticle or the cast in the filter throws;
     * matches by category are sorted and wrapped one thumbnail each, and if sort returns null the
     * list comes back empty.
     */
    private val createArticleListView = fn@{ objs: List<*> ->
        val newObjs = arrayListOf<UKArticleThumbnail>()
        val objsfiltered = objs?.filter { (it as UKArticle).category ==  config.category}
        UKArticle.sort(objsfiltered as List<UKArticle>)?.forEach { newObj ->
            newObjs.add(UKArticleThumbnail(newObj, View.OnClickListener { view ->
                navigateToArticleCustomePage(view, newObj.obj.id!!)
            }))
        }
        return@fn newObjs
    }

    /**
     * Same login gate as the list entries, then opens the detail screen through the global action
     * with the id under "articleId".
     */
    internal fun navigateToArticleCustomePage(view: View, id: String) {
        if(config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()){
            this.context?.let { alertConnect(it) }
            return
        }
        Navigation.findNavController(view).navigate(
            R.id.action_global_articleDetailFragment,
            bundleOf("articleId" to id)
        )
    }

    /**
     * Lets home tiles reuse the full list path, so they get the same login gate and stat.
     */
    private fun navigateToObjectCustomList(view: View) {
        navigateToMain(view)
    }

    /**
     * Style match is exact and case-sensitive: "halfsquare" or a null style both fall through to
     * the horizontal list.
     */
    override fun newHomeItem(): HomeItem? {
        if (this.config.style == "HALFSQUARE") {
            return HomeItem(
                this,
                HalfSquareViewObject(
                    config,
                    homeOnClick
                )
            )
        }
        if (this.config.style == "FULLSQUARE") {
            return HomeItem(
                this,
                FullSquareViewObject(
                    config,
                    homeOnClick
                )
            )
        }
        // Unlike the "see more" thumbnail, this list falls back to black when no main color is
        // set.
        return HomeItem(
            this, HorizontalList(
                config.titleValue ?: "", config.groupFilterList,
                ArticleViewModel::class.java,
                createArticleEventListView, UKConfig.config.mainColor ?: Color.BLACK, homeOnClick
            )
        )
    }

    override fun newTabItem(): TabBarItem {
        // The callback returns true whatever the fragment state.
        return TabBarItem(this, fun(activity: NavBarActivity): Boolean {
            // Touch the nav host fragment's view, if the fragment exists
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view

            return true
        })
    }

    companion object {
        private const val moduleTitle = "OBJECT"
    }
}
