/*
 * Provides the personal QR code feature as a module, reachable from a tab bar entry or a home
 * tile. When the module config asks for login before preview and the main user is logged out, it
 * shows a connect alert. Otherwise it asks the main user for a QR link, records a page view and
 * opens the link in an image screen. The tab item goes through navigateToMain, while each home
 * tile style repeats the same gate inline.
 */
package com.lorvidex.eventlive.modules.qrcode

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageActivity
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.favorite.viewobjects.ItemHomeCard
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.localizedStrict

class MyQRCodeModule(config: UKConfig.Companion.Module): UKModule(config) {

    companion object{
        private var moduleName = ""
        fun setModuleName(moduleName: String) {
           this.moduleName = moduleName
        }
        /**
         * Supplies the title used by the default card in newHomeItem, by passing this key and
         * default text to localizedStrict.
         */
        fun getModuleName() = localizedStrict("HOME_QR_CODE","Mon QRCode")
    }

    override fun navigateToMain(view: View) {
        // The gate matches previewNotLogin against the exact string "true", so any other value
        // lets the link be generated without a login check. When context is null, a logged-out
        // user gets no alert at all.
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) context?.let { alertConnect(it) }
        else UKUser.mainUser.generateQRLink(view.context) {
            // The statistic and the screen launch run only when generateQRLink calls back with the
            // link, not at the moment of the tap.
            UKStats.sendStats("SHOW_PAGE", "my_qr_code")
            ImageActivity.startWithQRCode(view.context, it)
        }
    }
    /**
     * Navigation from a NavController does nothing for this module.
     */
    override fun navigateToMainFromNav(nav: NavController) {
    }
    override fun newTabItem(): TabBarItem? {
        return TabBarItem(this){
            // The cast assumes the tab callback receives a FragmentActivity. If no fragment or
            // view is found, the tap does nothing but still returns true.
            val fragment = (it as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            fragment?.view?.let { view -> navigateToMain(view) }
            true
        }
    }
    override fun newHomeItem(): HomeItem? {
        // Styles match by exact string, so any value other than HALFSQUARE or FULLSQUARE falls
        // through to the default card below.
        if (config.style == "HALFSQUARE") {
            return HomeItem(this, HalfSquareViewObject(config, { view ->
                if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) context?.let { alertConnect(it) }
                else UKUser.mainUser.generateQRLink(view.context) {
                    UKStats.sendStats("SHOW_PAGE", "my_qr_code")
                    ImageActivity.startWithQRCode(view.context, it)
                }
            }))
        }
        if (config.style == "FULLSQUARE") {
            return HomeItem(this, FullSquareViewObject(config, { view ->
                if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) context?.let { alertConnect(it) }
                else UKUser.mainUser.generateQRLink(view.context) {
                    UKStats.sendStats("SHOW_PAGE", "my_qr_code")
                    ImageActivity.startWithQRCode(view.context, it)
                }
            }))
        }
        return HomeItem(this, ItemHomeCard(config, getModuleName(), R.drawable.myqr, { view ->
            if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) context?.let { alertConnect(it) }
            else UKUser.mainUser.generateQRLink(view.context) {
                UKStats.sendStats("SHOW_PAGE", "my_qr_code")
                ImageActivity.startWithQRCode(view.context, it)
            }
        }))
    }
}
