/*
 * On a successful join, refreshes the fragment's view model data when present. It then records a
 * JOIN_EVENT stat with an empty second argument and the event id as text.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.objects.UKStats

internal class JoinEventSuccessCallback(
    private val owner: AddParticipantHandler,
) : (UKChannel?) -> Unit {
    override fun invoke(result: UKChannel?) {
        owner.resultHandler.listener.fragment.viewModel?.let { it.refreshData() }
        UKStats.sendStats("JOIN_EVENT", "", owner.resultHandler.listener.fragment.eventId.toString())
    }
}
