/*
 * Given the event's channel id, adds the main user to that channel as a USER participant. The join
 * success and failure callbacks each get this handler as their argument.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.objects.UKUser

class AddParticipantHandler(val resultHandler: AddParticipantResultHandler) : (String) -> Unit {

    override fun invoke(channelId: String) {
        UKChannelService.addParticipant(
            "USER", UKUser.mainUser.id ?: "", channelId,
            JoinEventSuccessCallback(this),
            JoinEventFailureCallback(this)
        )
    }

}
