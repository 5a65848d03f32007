/*
 * Provides a QR scanner as a module. The tab bar entry and each home tile style resolve the
 * hosting activity from the tapped view, record a page view and start the scanner activity for a
 * result with request code 21. If no activity can be resolved from the view's context, nothing is
 * recorded or started. config.style picks a half square tile, a full square tile or the default
 * card.
 */
package com.lorvidex.eventlive.modules.qrcode

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.favorite.viewobjects.ItemHomeCard
import com.lorvidex.eventlive.modules.qrcode.activities.QRScannerActivity
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.getActivity

class QRCodeModule(config: UKConfig.Companion.Module): UKModule(config) {

    companion object{
        /**
         * The default card below passes this same text as a literal rather than reading this
         * constant.
         */
        const val moduleName = "Scanner QRCode"
    }

    override fun navigateToMain(view: View) {
        view.context.getActivity()?.let {
            UKStats.sendStats("SHOW_PAGE", "scan_qr_code")
            // The scan result comes back under request code 21, so whatever handles the result
            // must check for that same code.
            QRScannerActivity.startForResult(it, 21)
        }
    }
    override fun navigateToMainFromNav(nav: NavController) {

    }
    override fun newTabItem(): TabBarItem? {
        return TabBarItem(this){
            // If no nav host fragment or view is found, the scan is skipped but the tap still
            // reports true.
            val fragment = (it as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            fragment?.view?.let { view -> navigateToMain(view) }
            true
        }
    }
    override fun newHomeItem(): HomeItem? {
        if (config.style == "HALFSQUARE") {
            return HomeItem(this, HalfSquareViewObject(config, { view ->
                view.context.getActivity()?.let {
                    UKStats.sendStats("SHOW_PAGE", "scan_qr_code")
                    QRScannerActivity.startForResult(it, 21)
                }
            }))
        }
        if (config.style == "FULLSQUARE") {
            return HomeItem(this, FullSquareViewObject(config, { view ->
                view.context.getActivity()?.let {
                    UKStats.sendStats("SHOW_PAGE", "scan_qr_code")
                    QRScannerActivity.startForResult(it, 21)
                }
            }))
        }
        // This is the default tile for any style other than the two square ones, and the trailing
        // true is passed through to ItemHomeCard.
        return HomeItem(this, ItemHomeCard(config, "Scanner QRCode", R.drawable.qrcode, { view ->
            view.context.getActivity()?.let {
                UKStats.sendStats("SHOW_PAGE", "scan_qr_code")
                QRScannerActivity.startForResult(it, 21)
            }
        }, true))
    }
}
