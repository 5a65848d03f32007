/*
 * Sets up a moderator-list view model with this event's moderator ids. The caller must pass a
 * UsersByIdsViewModel, because any other type makes the cast throw.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel

internal class ModerateurInitializer(private val event: UKEvent) : (CustomViewModel<*>) -> Unit {

    override fun invoke(vm: CustomViewModel<*>) {
        (vm as UsersByIdsViewModel).init("moderateur", event.idModerateur)
    }
}
