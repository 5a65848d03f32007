/*
 * Provides the discussion forum module: its home-screen entry, its tab, and navigation to the
 * channel list, a single channel and the forum-creation dialog. The configured style decides how
 * the home entry looks. The default style shows a horizontal list of public channels that ends in
 * a show-more tile. The home entry points set type to public before navigating, while the tab
 * callback sets it to private. The list page then writes the current type into its stats event and
 * into each channel card.
 */
package com.lorvidex.eventlive.modules.channel

import android.graphics.Color
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.channel.fragments.NewChannelDialogFragment
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.channel.viewmodels.PublicChannelsViewModel
import com.lorvidex.eventlive.modules.channel.viewobjects.ItemChannelCard
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.alertConnect
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.getActivity
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.DefaultViewObject
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList

class ChannelModule(config: UKConfig.Companion.Module): UKModule(config) {

    companion object {
        /**
         * Fallback title, used when the configuration has no title value.
         */
        private const val moduleTitle = "Forum de discussion"
    }

    /**
     * Shared state read by the list page when it builds cards and logs stats, so it must be set
     * before navigating.
     */
    var type : String = "public"

    /**
     * Used by the square tiles, the horizontal list and the show-more tile. Setting public here
     * undoes any earlier switch to private made by the tab.
     */
    private val homeOnClick = View.OnClickListener {
        type = "public"
        navigateToChannelsPage(it)
    }

    internal val voirPlusThumbnail = GenericThumbnail(
            localizedStrict("SHOW_MORE", "Voir plus"),
            UKConfig.config.mainColor ?: Color.RED,
            UKConfig.config.colorOverMainColor ?: Color.WHITE,
            homeOnClick
    )

    /**
     * A null list yields only the show-more tile. A channel without a name shows an empty label,
     * and one without an id navigates with an empty id.
     */
    private val createHomeView : (List<UKChannel>?) -> (List<CustomViewObject>) = { channels ->
        HorizontalList.createObjList(channels ?: emptyList(), last = voirPlusThumbnail) { channel ->
            DefaultViewObject(channel.name ?: "", View.OnClickListener { navigateToChannel(it, channel.id ?: "") })
        }
    }

    /**
     * Admins first get a create-forum button, then channels follow, most recently updated first.
     * For example, updates at 1, 3 and 2 are listed in the order 3, 2, 1.
     */
    private val createPageView : (List<UKChannel>) -> (ArrayList<CustomViewObject>) = { channels ->
        arrayListOf<CustomViewObject>().apply {
            if (UKUser.mainUser.isAdmin()) add(DefaultViewObject("CRÉER UN FORUM",
                    View.OnClickListener { showNewChannelPopup(it) }))
            channels.sortedBy { it.mongooseUpdatedAt }.reversed().map { channel ->
                add(ItemChannelCard(channel, type))
            }
        }
    }

    override fun newTabItem(): TabBarItem? {
        // The callback switches type to "private". The home entry points set it back to "public"
        // before opening the list.
        return TabBarItem(this) {
            type = "private"
            false
        }
    }

    override fun newHomeItem(): HomeItem? {
        // Any style other than the two square ones, including none, falls back to the horizontal
        // list.
        return when(config.style) {
            "HALFSQUARE" -> {
                HomeItem(this, HalfSquareViewObject(config, homeOnClick))
            }
            "FULLSQUARE" -> {
                HomeItem(this, FullSquareViewObject(config, homeOnClick))
            }
            else -> {
                HomeItem(
                        this,
                        HorizontalList(
                                title = config.titleValue ?: moduleTitle,
                                groupFilter = config.groupFilterList,
                                viewModel = PublicChannelsViewModel::class.java,
                                creator = createHomeView,
                                color = UKConfig.config.mainColor ?: Color.BLACK,
                                listener = homeOnClick
                        )
                )
            }
        }
    }

    override fun navigateToMainFromNav(nav: NavController) {
        // When preview without login is enabled, a logged-out user only gets the connect alert. If
        // there is no context, nothing happens at all.
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) {
            context?.let { alertConnect(it) }
        } else {
            UKStats.sendStats("SHOW_PAGE", "channel_list_$type")
            // The page always uses the public channels view model; only the cards and the stats
            // carry the type. The page filters with groupFilter, while the home list uses
            // groupFilterList.
            GenericFragment.navigate(nav, config.titleValue ?: moduleTitle, config._id ?: "", PublicChannelsViewModel::class.java,
                    createPageView, config.groupFilter)
        }
    }

    /**
     * Same checks as navigateToMainFromNav, with the controller looked up from the clicked view.
     */
    override fun navigateToMain(view: View) {
        if (config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) {
            context?.let { alertConnect(it) }
        } else {
            UKStats.sendStats("SHOW_PAGE", "channel_list_$type")
            GenericFragment.navigate(Navigation.findNavController(view), config.titleValue
                    ?: moduleTitle, config._id ?: "", PublicChannelsViewModel::class.java,
                    createPageView, config.groupFilter)
        }
    }

    private fun navigateToChannelsPage(view: View) {
        navigateToMain(view)
    }

    internal fun navigateToChannel(view: View, id: String) {
        // A single channel is always opened with type public, whatever the current type.
        Navigation.findNavController(view).navigate(R.id.action_global_channelFragment,
                bundleOf(Pair("channelId", id), Pair("type", "public")))
    }

    internal fun showNewChannelPopup(view: View) {
        UKStats.sendStats("SHOW_PAGE", "create_forum")
        // The non-null assertion throws if the view's context does not resolve to an activity.
        NewChannelDialogFragment().show(view.context.getActivity()!!.supportFragmentManager, null)
    }
}
