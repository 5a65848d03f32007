/*
 * Shows a module whose content is a list of custom objects, with a home entry, a tab and a "see
 * more" thumbnail. The tab, the home click listener and the thumbnail all go through
 * `navigateToMain` to `navigateToMainFromNav`. That method checks the login preview rule, sends a
 * page statistic and opens `ObjectCustomListFragment` with a card builder and a view-model
 * initializer. Thumbnails in the home horizontal list instead open a single object's page through
 * `navigateToObjectCustomePage`. Properties are initialized in declaration order, which matters
 * because `init` uses `homeOnClick`.
 */
package com.lorvidex.eventlive.modules.ObjectCustom

import android.graphics.Color
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.ObjectCustom.fragments.ObjectCustomListFragment
import com.lorvidex.eventlive.modules.ObjectCustom.viewmodels.ObjectsCustomsViewModel
import com.lorvidex.eventlive.modules.ObjectCustom.viewmodels.RandomObjectCustomViewModel
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.pub.viewobjects.PubHome
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomThumbnail
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.objects.ObjectCustom

class ObjectCustomModule(config: UKConfig.Companion.Module) : UKModule(config) {
    companion object {
        private const val moduleTitle = "OBJECT"
    }
    /**
     * This must stay above `init`, which passes it into `voirPlusThumbnail`; if it were declared
     * below, the thumbnail would receive a listener that is still null.
     */
    private val homeOnClick = View.OnClickListener { view -> navigateToObjectCustomList(view) }
    val voirPlusThumbnail: GenericThumbnail

    init {
        // When no colours are configured, the thumbnail falls back to red with white on top.
        val mainColor = UKConfig.config.mainColor ?: Color.RED
        val colorOverMainColor = UKConfig.config.colorOverMainColor ?: Color.WHITE
        voirPlusThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"), mainColor, colorOverMainColor, homeOnClick)
    }


    override fun navigateToMainFromNav(nav: NavController) {
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin) {
            context?.let { alertConnect(it) }
        } else {
            UKStats.sendStats("SHOW_PAGE", "object_list_${config.id}")
            // Only logged-out users get `informationLogout`, and logged-in users get an empty
            // string. A null value also becomes "" at the call below.
            val informationLogout = if (!UKUser.mainUser.isLogin) {
                config.informationLogout
            } else {
                ""
            }
            // A missing title or id is passed as an empty string. The trailing lambda receives the
            // created view model and initializes it with this module's config.
            ObjectCustomListFragment.navigate(nav,
                config.titleValue ?:"",
                config._id ?:"",
                ObjectsCustomsViewModel::class.java,
                createUserListView,
                config.groupFilter,
                information = informationLogout ?: "") { viewModel: ObjectsCustomsViewModel ->
                viewModel.initialize(config)
            }
        }
    }

    override fun navigateToMain(view: View) {
         val nav = Navigation.findNavController(view)
        navigateToMainFromNav(nav)
    }
    /**
     * Opens the page for one object, using the module's `config.id` as its type.
     */
    fun navigateToObjectCustomePage(view: View, customId: String) {
        Navigation.findNavController(view).navigate(R.id.action_global_objectCustomFragment, bundleOf(
            "customId" to customId,
            "customType" to config.id
        ))
    }
    private fun navigateToObjectCustomList(view: View) {
        navigateToMain(view)
    }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this, { navBar ->
            navBar.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.apply {
                view?.let { v ->
                    navigateToObjectCustomList(v)
                }
            }
            true
        })
    }



    override fun newHomeItem(): HomeItem? {
        if (config.style == "HALFSQUARE")   return HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        else if (config.style == "FULLSQUARE")   return HomeItem(this, FullSquareViewObject(config, homeOnClick))
        else if (config.style == "IMAGE")   return HomeItem(this, PubHome(config, homeOnClick))
        // Only styles other than the three above reach here. The title falls back to "OBJECT" and
        // the colour falls back to black.
        return HomeItem(this,
            HorizontalList(
                config.titleValue ?: moduleTitle,
                config.groupFilterList,
                RandomObjectCustomViewModel::class.java,
                createHomeObjectCustomListView,
                UKConfig.config.mainColor ?: Color.BLACK,
                homeOnClick,
                key = config._id,
                module = config
            )
        )
    }

    /**
     * The cast checks only that the value is a `List`, so a null or non-list value becomes an
     * empty list. Each thumbnail opens its object's page with `obj.id` asserted non-null, so a
     * null id throws when the thumbnail is tapped.
     */
    @Suppress("UNCHECKED_CAST")
    private val createHomeObjectCustomListView: (List<*>?) -> List<CustomViewObject> = { customs ->
        HorizontalList.createObjList((customs as? List<ObjectCustom>) ?: listOf(), last = voirPlusThumbnail) { objet ->
            ObjectCustomThumbnail(objet, View.OnClickListener { view -> navigateToObjectCustomePage(view, objet.obj.id!!) })
        }
    }

    /**
     * Each element is wrapped in an `ObjectCustomCard` in input order. An element that is not an
     * `ObjectCustom` throws `ClassCastException`.
     */
    private val createUserListView: (List<*>) -> ArrayList<CustomViewObject> = {
        val ret = ArrayList<CustomViewObject>()
        for (e in it) {
            ret.add(ObjectCustomCard((e as ObjectCustom)))
        }
        ret
    }
}
