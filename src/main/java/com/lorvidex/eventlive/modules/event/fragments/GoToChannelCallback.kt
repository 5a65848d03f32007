/*
 * Takes a channel id and navigates the given NavController through the global channel action,
 * passing the id and the type "event" as arguments.
 */
package com.lorvidex.eventlive.modules.event.fragments

import androidx.navigation.NavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.utils.bundleOf

internal class GoToChannelCallback(
    private val nav: NavController,
) : (String) -> Unit {
    override fun invoke(channelId: String) =
        nav.navigate(
            R.id.action_global_channelFragment,
            bundleOf("channelId" to channelId, "type" to "event"),
        )
}
