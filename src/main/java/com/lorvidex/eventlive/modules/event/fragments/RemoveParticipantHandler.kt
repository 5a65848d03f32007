/*
 * Given the event's channel id, removes the main user from that channel's USER participants. Both
 * the success and error callbacks get this handler to reach the fragment.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.objects.UKUser

class RemoveParticipantHandler(val resultHandler: RemoveParticipantResultHandler) : (String) -> Unit {

    override fun invoke(channelId: String) {
        UKChannelService.deleteParticipants("USER", UKUser.mainUser.id ?: "", channelId,
            UnjoinSuccessHandler(this),
            UnjoinErrorHandler(this)
        )
    }

}
