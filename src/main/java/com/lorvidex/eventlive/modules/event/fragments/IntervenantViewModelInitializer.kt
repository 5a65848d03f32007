/*
 * Casts the view model to UsersByIdsViewModel, which throws ClassCastException for any other type.
 * It then initializes it under the "intervenant" key with the event's intervenant ids.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel

class IntervenantViewModelInitializer(private val event: UKEvent): (CustomViewModel<*>)->Unit {
    override fun invoke(p1: CustomViewModel<*>) {
        (p1 as UsersByIdsViewModel).init("intervenant", event.idIntervenant)
    }

}
