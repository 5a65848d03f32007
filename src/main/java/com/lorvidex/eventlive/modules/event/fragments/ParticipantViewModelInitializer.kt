/*
 * Casts the view model to UsersByIdsViewModel, which throws for any other type, then registers the
 * event's participant ids under the "participant" key.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel

class ParticipantViewModelInitializer(private val event: UKEvent): (CustomViewModel<*>)->Unit {
    override fun invoke(p1: CustomViewModel<*>) {
        (p1 as UsersByIdsViewModel).init("participant", event.participants)
        // Reloads only the "participant" key right away, so the list reflects the ids just set.
        p1.refreshData("participant")
    }

}
