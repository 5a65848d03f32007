/*
 * Wires the members module into the app. Its tab, home item and click handlers all lead to the
 * users list through navigateToMainFromNav, so a page-view stat is sent before each such
 * navigation. The home item is either one of two square tiles or a horizontal list of random
 * users. In that list, tapping a user thumbnail opens that user's page by id.
 */
package com.lorvidex.eventlive.modules.mygroup

import android.graphics.Color
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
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
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.viewobjects.PictureThumbnail

class MyGroupModule(config: UKConfig.Companion.Module) : UKModule(config) {

    companion object {
        private const val moduleTitle = "Les membres"
    }

    /**
     * The stat is sent here, which makes tab, home and navigateToMain routes all count the page
     * view.
     */
    override fun navigateToMainFromNav(nav: NavController) {
        UKStats.sendStats("SHOW_PAGE", "user_list")
        UsersListFragment.navigate(nav, config)
    }

    override fun navigateToMain(view: View) {
        val nav = Navigation.findNavController(view)
        navigateToMainFromNav(nav)
    }

    /**
     * Navigates using the view of the fragment currently in the nav host and does nothing if that
     * fragment or its view is absent. It reports the tab selection as handled by always returning
     * true.
     */
    override fun newTabItem(): TabBarItem =
        TabBarItem(this) { activity ->
            activity.supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment)?.run {
                    view?.run(::navigateToUserList)
                }
            true
        }

    /**
     * Must stay above voirPlusThumbnail, because properties initialize in declaration order and
     * that thumbnail reads this listener during construction.
     */
    private val homeOnClick = View.OnClickListener {
        navigateToUserList(it)
    }

    val voirPlusThumbnail = GenericThumbnail(
        localizedStrict("SHOW_MORE", "Voir plus"),
        UKConfig.config.mainColor ?: Color.RED,
        UKConfig.config.colorOverMainColor ?: Color.WHITE,
        homeOnClick,
    )

    /**
     * Builds the home list of user thumbnails, ending with the "show more" item
     */
    private val createHomeUserListView: (List<UKUser>?) -> List<CustomViewObject> = {
        HorizontalList.createObjList(it ?: listOf(), 0, false, voirPlusThumbnail) { user ->
            PictureThumbnail(
                user.fullName, user.pictureUrl,
                Color.WHITE,
                Color.BLACK,
            ) {
                // Each thumbnail's click opens the page of the user it was built from.
                navigateToUserPage(it, user.id!!)
            }
        }
    }

    /**
     * Maps each user to a UserCard in input order, so an empty input gives an empty list.
     */
    private val createUserListView: (List<UKUser>) -> ArrayList<CustomViewObject> = {
        val list = arrayListOf<CustomViewObject>()
        it.forEach { user ->
            list.add(UserCard(user))
        }
        list
    }

    override fun newHomeItem(): HomeItem? {
        // The style is matched by exact string. Any other value, including null, falls through to
        // the horizontal list titled by the configured title or "Les membres".
        if (config.style.equals("HALFSQUARE")) {
            return HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        }
        if (config.style.equals("FULLSQUARE")) {
            return HomeItem(this, FullSquareViewObject(config, homeOnClick))
        }
        return HomeItem(
            this, HorizontalList(
                config.titleValue ?: moduleTitle,
                config.groupFilterList,
                RandomUsersViewModel::class.java,
                createHomeUserListView,
                UKConfig.config.mainColor ?: Color.BLACK,
                homeOnClick,
                module = config
            )
        )
    }

    private fun navigateToUserList(view: View) =
        navigateToMain(view)

    /**
     * Passes the id under the bundle key "userId" to the global user-page action.
     */
    fun navigateToUserPage(view: View, userId: String) =
        Navigation.findNavController(view).navigate(R.id.action_global_userFragment, bundleOf("userId" to userId))
}
