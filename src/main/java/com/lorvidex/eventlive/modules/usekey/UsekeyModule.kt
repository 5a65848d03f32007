/*
 * Provides a module whose home tile lets the user leave the currently selected app. It picks one
 * of three tile view objects from the configured style and gives each the same click action. That
 * action finds the hosting activity from the tapped view's context, clears the current app in
 * XConfigStatic, then finishes the activity. Both navigation overrides do nothing, and the tab
 * item's handler reports true in every case.
 */
package com.lorvidex.eventlive.modules.usekey

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.modules.usekey.viewobjects.LeaveCurrentAppHome
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.utils.getActivity

/**
 * Built with a fresh UKConfig.Companion.Module(), which the base class exposes as config; its
 * style is read in newHomeItem.
 */
public class UsekeyModule(): UKModule(UKConfig.Companion.Module()) {

    override fun navigateToMainFromNav(nav: NavController) {
    }

    override fun navigateToMain(view: View) {
    }
    override fun newTabItem(): TabBarItem {
        // Looks up the nav host fragment's view on the given NavBarActivity, then returns true
        // whether or not the fragment or its view was found.
        return TabBarItem(this, { activity: NavBarActivity ->
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view
            true
        }
        )
    }
    override fun newHomeItem(): HomeItem? {
        // The style is compared exactly and case-sensitively, so a value such as "halfsquare" or a
        // null style falls through to the LeaveCurrentAppHome default.
        if (config.style == "HALFSQUARE") {
            return HomeItem(this, HalfSquareViewObject(config,  {view: View ->
                val activity: AppCompatActivity? = getActivity(view.context)
                // When getActivity returns null, the tap does nothing and the current app stays
                // set.
                if (activity != null) {
                       // Cleared before finish() so the reset is already in place when the
                       // activity closes.
                       XConfigStatic.setCurrentApp(null)
                    activity.finish()                }
            }))
        }
        else if (config.style == "FULLSQUARE") {
            return HomeItem(this, FullSquareViewObject(config,  {view: View ->
                val activity: AppCompatActivity? = getActivity(view.context)
                if (activity != null) {
                    XConfigStatic.setCurrentApp(null)
                    activity.finish()                }
            }))
        }
        else {
            return HomeItem(this, LeaveCurrentAppHome(config, {view: View ->
                val activity: AppCompatActivity? = getActivity(view.context)
                if (activity != null) {
                    XConfigStatic.setCurrentApp(null)
                    activity.finish()
                }
            }))

        }
    }

    companion object {
        private const val moduleTitle = "LEAVE APP"
    }
}
