/*
 * Shows the user's notifications as a module. Opening it sends a page-view stat and pushes a
 * generic list screen built from NotificationsViewModel. That screen's callback initialises it
 * with the main user's id. Each UKNotification becomes a DefaultViewObject labelled with its
 * content. Tapping a row only shows that content in a short toast. navigateToMain gets the
 * NavController from a view and delegates, and every home tile variant calls navigateToMain on
 * click.
 */
package com.lorvidex.eventlive.modules.notifications

import android.view.View
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.notifications.viewmodels.NotificationsViewModel
import com.lorvidex.eventlive.modules.notifications.viewobjects.ItemNotification
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.DefaultViewObject

class NotificationModule(config: UKConfig.Companion.Module): UKModule(config) {

    /**
     * The tab handler does no work besides reporting true.
     */
    override fun newTabItem(): TabBarItem? = TabBarItem(this){
        return@TabBarItem true
    }

    override fun navigateToMainFromNav(nav: NavController) {
        UKStats.sendStats("SHOW_PAGE", "notification")
        // A missing config id becomes an empty string, and groupFilter is passed through from
        // config unchanged. The callback calls init on its argument with the main user's id, or
        // with an empty string when that id is null.
        GenericFragment.navigate(nav,
            title = "NOTIFICATION_VC_TITLE".localizedStrict("Mes notifications"),
            idConfig = config._id ?: "",
            viewModel = NotificationsViewModel::class.java,
            creator = { notifs: List<UKNotification> ->
                notifs.map { notif ->
                    DefaultViewObject(notif.content ?: "", View.OnClickListener {
                        // A null content gives an empty toast, matching the empty label on the
                        // row.
                        Toast.makeText(it.context, notif.content ?: "", Toast.LENGTH_SHORT).show()
                    })
                }
            },
            groupFilter = config.groupFilter,
            callback = {
                it.init(UKUser.mainUser.id ?: "")
            })
    }

    override fun navigateToMain(view: View) {
        val nav = Navigation.findNavController(view)
        navigateToMainFromNav(nav)
    }

    override fun newHomeItem(): HomeItem? {
        return when {
            config.style.equals("HALFSQUARE") -> {
                HomeItem(
                    this,
                    HalfSquareViewObject(
                        config,
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Android passes the tapped view here. navigateToMain needs it to
                                // find the NavController.
                                navigateToMain(view!!)
                            }
                        }
                    )
                )
            }
            config.style.equals("FULLSQUARE") -> {
                HomeItem(
                    this,
                    FullSquareViewObject(
                        config,
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                navigateToMain(view!!)
                            }
                        }
                    )
                )
            }
            else -> {
                // Styles other than HALFSQUARE and FULLSQUARE, null included, get the
                // ItemNotification tile instead of a square one.
                HomeItem(
                    this,
                    ItemNotification(
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                navigateToMain(view!!)
                            }
                        }
                    )
                )
            }
        }
    }
}
