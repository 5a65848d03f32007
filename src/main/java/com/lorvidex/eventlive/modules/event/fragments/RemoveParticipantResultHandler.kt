/*
 * Runs after the participant list update on leaving. It fetches the event's channel id and passes
 * it to RemoveParticipantHandler, without reading the result.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.objects.UKObject

class RemoveParticipantResultHandler(val listener: ParticipantToggleListener) : (UKObject?) -> Unit {

    override fun invoke(result: UKObject?) {
        listener.fragment.getEventChannelId(RemoveParticipantHandler(this))
    }
}
