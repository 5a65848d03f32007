/*
 * Module that leads to the members list. The home card, the tab and the nav hooks all end in
 * navigateToMainFromNav. That method records a SHOW_PAGE stat and opens UsersListFragment, unless
 * preview is gated and the main user is logged out, in which case it shows the connect alert
 * instead. The default home card is a horizontal strip of user thumbnails with a "see more" tile
 * at the end.
 */
package com.lorvidex.eventlive.modules.user

import android.graphics.Color
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.fragments.UsersListFragment
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.RandomUsersViewModel
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.viewobjects.PictureThumbnail

class UserModule(config: UKConfig.Companion.Module): UKModule(config) {
    // PRIVATE
    private val homeOnClick = View.OnClickListener {
        // Stores the tapped view's context, because navigateToMainFromNav needs one for
        // alertConnect. The tab path does not set it, so after a tab tap the alert uses the last
        // stored context, or is skipped if none was ever stored.
        this.context = it.context
        navigateToUserList(it)
    }

    override fun navigateToMainFromNav(nav: NavController) {
        // The stat is sent before the login check, so a page view is counted even when the user is
        // stopped by the alert.
        UKStats.sendStats("SHOW_PAGE", "user_list");
        // Only the exact string "true" turns the login gate on.
        if (config.previewNotLogin.equals("true") && !UKUser.mainUser.isLogin) {
            this.context?.let {
                alertConnect(it)
            }
        } else  {
            UsersListFragment.navigate(nav, config)
        }
    }

    override fun navigateToMain(view: View) {
        Navigation.findNavController(view).apply {
            navigateToMainFromNav(this)
        }
    }

    private fun navigateToUserPage(it: View, id: String) {
        Navigation.findNavController(it).navigate(
            R.id.action_global_userFragment,
            bundleOf("userId" to id)
        )
    }

    private fun navigateToUserList(it: View) {
        navigateToMain(it)
    }

    override fun newTabItem(): TabBarItem {
        // Uses the same lookup as the user detail tab: if the nav host fragment or its view is
        // missing, nothing happens, yet the lambda returns true.
        return TabBarItem(this) {
            (it as NavBarActivity).supportFragmentManager.findFragmentById(
                R.id.nav_host_fragment
            )?.let { fragment ->
                fragment.view?.let {
                    navigateToUserList(it)
                }
            }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        return if (config.style.equals("HALFSQUARE")) {
            HomeItem(
                module = this,
                viewObject = HalfSquareViewObject(
                    config = config,
                    homeOnClick = this.homeOnClick
                )
            )
        } else if (config.style.equals("FULLSQUARE")) {
            HomeItem(
                module = this,
                viewObject = FullSquareViewObject(
                    config = config,
                    homeOnClick = this.homeOnClick
                )
            )
        } else {
            // The title falls back to moduleTitle and the color falls back to black. Both the
            // strip and its see-more tile use homeOnClick.
            HomeItem(
                module = this,
                viewObject = HorizontalList(
                    (config.titleValue ?: moduleTitle),
                    config.groupFilterList,
                    RandomUsersViewModel::class.java,
                    this.createHomeUserListView,
                    UKConfig.config.mainColor ?: Color.BLACK,
                    this.homeOnClick,
                    module = this.config
                )
            )
        }
    }

    /**
     * This must stay below homeOnClick, because properties initialise in declaration order and an
     * earlier position would capture a null listener. Its colors are read once, at construction,
     * and default to red and white.
     */
    private val voirPlusThumbnail = GenericThumbnail(
        localizedStrict("SHOW_MORE", "Voir plus"),
        UKConfig.config.mainColor ?: Color.RED,
        UKConfig.config.colorOverMainColor ?: Color.WHITE,
        this.homeOnClick
    )

    private val createHomeUserListView = fun(result: List<UKUser>?): List<CustomViewObject> {
        // A null result is treated as an empty list, and the same voirPlusThumbnail instance is
        // passed as the last tile on every call.
        return HorizontalList.createObjList(
            list = result ?: listOf(),
            last = voirPlusThumbnail,
            action = fun(u: UKUser): CustomViewObject {
                return PictureThumbnail(
                    content = u.fullName,
                    pictureUrl = u.pictureUrl,
                    colorTxt = Color.WHITE,
                    color = Color.BLACK,
                    listener = View.OnClickListener {
                        // u.id is read and force-unwrapped only when the tile is tapped, so a null
                        // id throws at click time rather than when the tile is built.
                        navigateToUserPage(it, u.id!!)
                    }
                )
            }
        )
    }

    private val createUserListView = fun(result: List<UKUser>): ArrayList<CustomViewObject> {
        // Wraps each user in a UserCard, keeping their order; an empty input gives an empty list.
        val list = ArrayList<CustomViewObject>()
        for (u in result) {
            list.add(
                UserCard(
                    user = u
                )
            )
        }
        return list
    }

    companion object {
        private const val moduleTitle = "Les membres"
    }
}
