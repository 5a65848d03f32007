/*
 * Starts the join or leave chain. It writes the new participant list to the event object, then the
 * result handler fetches the event's channel id and adds or removes the main user there, and the
 * channel callbacks refresh the fragment.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.view.View
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.services.UKObjectService
import org.json.JSONObject

// Adds the main user to the event's participants, or removes them if already registered
class ParticipantToggleListener(val fragment: EventDetailFragment, val event: UKEvent) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Membership is decided from the locally held event.participants list.
        if (event.participants.contains(UKUser.mainUser.id)) {
            // Sends the whole list without the main user, deduplicated; for example, [a, me, b, a]
            // becomes [a, b].
            UKObjectService.updateObject(
                event.type, fragment.eventId, JSONObject(
                    mapOf(
                        "participant" to event
                            .participants
                            .filter { it != UKUser.mainUser.id }
                            .distinct())
                ),
                RemoveParticipantResultHandler(this)
            )
        } else {
            // Appends the main user and deduplicates the result; for example, [a, b, a] becomes
            // [a, b, me].
            UKObjectService.updateObject(
                event.type, fragment.eventId, JSONObject(
                    mapOf(
                        "participant" to (event
                            .participants + listOf(
                            UKUser.mainUser.id
                        )).distinct()
                    )
                ),
                AddParticipantResultHandler(this)
            )
        }
    }
}
