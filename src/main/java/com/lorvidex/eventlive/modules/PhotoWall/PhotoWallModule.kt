/*
 * Plugs a photo wall into the app's module system by supplying a tab-bar entry and a home-screen
 * item, and routes taps either to a picture list screen or to a full-screen image viewer. The home
 * item's form depends on the configured style. By default it is a horizontal list whose creator
 * receives the loaded pictures, caches them, and builds one thumbnail per picture plus a trailing
 * "show more" tile. A thumbnail tap opens the viewer only from that cached list.
 */
package com.lorvidex.eventlive.modules.PhotoWall

import android.graphics.Color
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageListActivity
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.PhotoWall.fragments.UkPictureListFragment
import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture
import com.lorvidex.eventlive.modules.PhotoWall.viewmodels.UkPicturesViewModel
import com.lorvidex.eventlive.modules.PhotoWall.viewobjects.UkPictureThumbnail
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList

class PhotoWallModule(config: UKConfig.Companion.Module): UKModule(config) {

    companion object {
        private const val moduleTitle = "Photo wall"
    }

    override fun newTabItem(): TabBarItem {
        // The tab action navigates through the nav host fragment's view; if that fragment or its
        // view is missing, no navigation happens.
        return TabBarItem(this) { activity ->
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let { view ->
                navigateToPictureList(view)
            }
            // Returns true even when no navigation took place.
            true
        }
    }


    /**
     * The last list passed to the home-list creator. It stays null until then, and
     * navigateToPicturePage does nothing while it is null.
     */
    private var listPicture: List<UkPicture>? = null

    // Declared before the thumbnail that uses it, so it is already set when that is built
    private val homeOnClick = View.OnClickListener {
        navigateToPictureList(it)
    }

    // ******************
    // *** View Model ***
    // ******************

    val voirPlusThumbnail = GenericThumbnail(
        localizedStrict("SHOW_MORE", "Voir plus"),
            UKConfig.config.mainColor ?: Color.RED,
        UKConfig.config.colorOverMainColor ?: Color.WHITE,
        homeOnClick
    )

    /**
     * Each call overwrites the cached list with the new data; a null list is built as empty.
     */
    private val createHomePictureListView: (List<UkPicture>?) -> List<CustomViewObject> = { listPicture ->
        this.listPicture = listPicture
        HorizontalList.createObjList(
            list = listPicture ?: emptyList(),
            last = voirPlusThumbnail,
            action = { picture ->
                UkPictureThumbnail(
                    picture,
                    listener = View.OnClickListener {
                        navigateToPicturePage(it, picture)
                    }
                )
            }
        )
    }

    // *************
    // *** Views ***
    // *************

    override fun newHomeItem(): HomeItem? {
        // Only the exact strings HALFSQUARE and FULLSQUARE pick a square view; any other value,
        // including null, gives the horizontal list.
        val viewObject = when (config.style) {
            "HALFSQUARE" -> HalfSquareViewObject(
                    config,
                    homeOnClick = homeOnClick
            )
            "FULLSQUARE" -> FullSquareViewObject(
                    config,
                    homeOnClick = homeOnClick
            )
            else -> HorizontalList(
                    config.titleValue ?: moduleTitle,
                    groupFilter = config.groupFilterList,
                    viewModel =  UkPicturesViewModel::class.java,
                    creator = createHomePictureListView,
                    color = UKConfig.config.mainColor ?: Color.BLACK,
                    listener = homeOnClick
            )
        }

        return HomeItem(this, viewObject)
    }

    // *************************
    // *** OnClick Listeners ***
    // *************************

    override fun navigateToMainFromNav(nav: NavController) {
        UKStats.sendStats("SHOW_PAGE", "photo_wall_list")
        // Falls back to the fixed title when the config has none.
        UkPictureListFragment.navigate(nav, config.titleValue ?: moduleTitle)
    }

    override fun navigateToMain(view: View) {
        val nav = Navigation.findNavController(view)
        navigateToMainFromNav(nav)
    }

    private fun navigateToPictureList(view: View) {
        navigateToMain(view)
    }

    private fun navigateToPicturePage(view: View, picture: UkPicture) {
        listPicture?.let { listPicture ->
            val listIds = listPicture.map { it.obj.id }.filterNotNull()
            val index = listIds.indexOfFirst { it == picture.obj.id }
            // A tapped picture whose id is null or not in the cached list opens nothing.
            if (index != -1) {
                ImageListActivity.start(view.context, listIds, index)
            }
        }
    }
}
