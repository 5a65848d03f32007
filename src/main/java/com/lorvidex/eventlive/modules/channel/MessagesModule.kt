/*
 * Adds a messages tab to the tab bar. Tapping it switches the module to private mode and opens a
 * generic list screen that PrivateChannelsViewModel fills for the main user, with the newest
 * conversation first.
 */
package com.lorvidex.eventlive.modules.channel

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.channel.viewmodels.PrivateChannelsViewModel
import com.lorvidex.eventlive.modules.channel.viewobjects.ItemChannelCard
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.mongooseParse

class MessagesModule(config: UKConfig.Companion.Module): UKModule(config) {
    override fun newTabItem(): TabBarItem? {
        return TabBarItem(this, { activity: NavBarActivity ->
            type = "private"
            // The nav host fragment's root view is needed to reach its NavController. If the
            // fragment or its view is missing, the tap navigates nowhere but still returns true.
            val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            val view = fragment?.view
            if (view != null) navigateToMessages(view)
            return@TabBarItem true
        })
    }

    /**
     * This is read each time the cards are built, so the tab's "private" value applies to every
     * list built after the tap.
     */
    var type = "public"

    private fun navigateToMessages(view: View) {
        // sortedBy puts channels with no last message (a null key) first, so reversed leaves them
        // last. For example, Mon, null and Wed become Wed, Mon, null.
        GenericFragment.navigate(
            Navigation.findNavController(view),
            config.titleValue ?: "Messages",
            config._id ?: "",
            PrivateChannelsViewModel::class.java,
            { channels: List<UKChannel> -> channels.asSequence()
                .sortedBy { it.lastMessage()?.mongooseCreatedAt?.let { createdAt -> mongooseParse(createdAt) } }
                .map { ItemChannelCard(it,type) }
                .toList().reversed() },
            null,
            { it.init(UKUser.mainUser.id ?: "") }
        )
    }

    override fun newHomeItem(): HomeItem? = null

    override fun navigateToMainFromNav(nav: NavController) {


    }

    override fun navigateToMain(view: View) {

    }

}
