/*
 * After the main user is removed from the event's channel, reloads the fragment's view model and
 * records an UNJOIN_EVENT stat.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.objects.UKStats

class UnjoinSuccessHandler(val handler: RemoveParticipantHandler) : (UKChannel?) -> Unit {

    override fun invoke(channel: UKChannel?) {
        // The reload is skipped when the fragment's view model is null, but the stat is still
        // sent.
        handler.resultHandler.listener.fragment.viewModel?.refreshData()
        UKStats.sendStats(
            "UNJOIN_EVENT",
            "",
            handler.resultHandler.listener.fragment.eventId.toString()
        )
    }
}
