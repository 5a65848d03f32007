/*
 * Connects a configured custom-object module to the app's navigation, tab bar and home screen.
 * Every entry point uses the same gate: when the config's previewNotLogin is the string "true" and
 * the main user is not logged in, a connect alert is shown; otherwise the object-custom fragment
 * opens with a bundle of the config id (empty string when null) and the object type. newHomeItem
 * picks the home view from the config style.
 */
package com.lorvidex.eventlive.modules.ObjectCustom

import android.graphics.Color
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKConfig.Companion.Module
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class ObjectDetailCustomModule (config: Module): UKModule(config) {

    companion object {
        private const val moduleTitle = "OBJECT"
    }

    /**
     * Shared by the home click and navigateToMain; the view is only used to find its
     * NavController, so it must sit inside a navigation host.
     */
    private fun navigateToObjectCustomePage(view: View, id: String) {
        if(config.previewNotLogin == "true" && !UKUser.mainUser.isLogin){
            this@ObjectDetailCustomModule.context?.let { alertConnect(it) }
        }else{
            val bundle = bundleOf("customId" to id, "customType" to config.object_type)
            Navigation.findNavController(view).navigate(R.id.action_global_objectCustomFragment, bundle)
        }
    }
    private val homeOnClick = View.OnClickListener {
        navigateToObjectCustomePage(it, config.id ?: "")
    }

    private val voirPlusThumbnail = GenericThumbnail(
        localizedStrict("SHOW_MORE", "Voir plus"),
        UKConfig.config.mainColor ?: Color.RED,
        (UKConfig.config.colorOverMainColor)?: Color.WHITE,
        homeOnClick
    )

    /**
     * Same gate and bundle as navigateToObjectCustomePage, but it navigates with a NavController
     * the caller already holds instead of looking one up from a view.
     */
    override fun navigateToMainFromNav(nav: NavController) {
        if(config.previewNotLogin == "true" && !UKUser.mainUser.isLogin){
            this@ObjectDetailCustomModule.context?.let { alertConnect(it) }
        }else{
            val bundle = bundleOf("customId" to (config.id ?: ""), "customType" to config.object_type)
            nav.navigate(R.id.action_global_objectCustomFragment, bundle)
        }
    }

    override fun navigateToMain(view: View) {
        navigateToObjectCustomePage(view, config.id ?: "")
    }

    /**
     * The tab action finds the view of the nav host fragment and navigates from it; if that
     * fragment or its view is absent nothing happens, and the lambda returns true either way.
     */
    override fun newTabItem(): TabBarItem = TabBarItem(this, {
        activity ->
            val f = activity.supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment)
            f?.view?.let {
                navigateToObjectCustomePage(it, this.config.id ?: "")
            }
        true
    })

    /**
     * Style matching is exact and case-sensitive: "HALFSQUARE" and "FULLSQUARE" get square views,
     * and any other value falls back to a card built from the id and type with no object loaded.
     */
    override fun newHomeItem(): HomeItem? {
        if(config.style.equals("HALFSQUARE")) return HomeItem(this, HalfSquareViewObject(config,
            homeOnClick
        ))
        if(config.style.equals("FULLSQUARE")) return HomeItem(this, FullSquareViewObject(config,
            homeOnClick
        ))

        return  HomeItem(this, ObjectCustomCard( obj = null,
            objId = config.id, objType =  config.object_type , listener = homeOnClick
        ))

    }
}
