/*
 * On click, logs a page-view stat and navigates to the generic user list, titled with the
 * localized participants label or its French fallback.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.view.View
import androidx.navigation.findNavController
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict

class ParticipantsListClickListener(private val event: UKEvent): View.OnClickListener {

    override fun onClick(v: View) {
        UKStats.sendStats("SHOW_PAGE", "liste_participant_event")
        // The subtitle is empty and no group filter is applied. Cards come from
        // ParticipantCardsMapper, and the callback initializes the view model with the event's
        // participant ids.
        GenericFragment.navigate(
            v.findNavController(),
            localizedStrict("EVENT_PARTICIPANTS", "Les participants"),
            "",
            viewModel = UsersByIdsViewModel::class.java,
            creator = ParticipantCardsMapper,
            groupFilter = null,
            callback = {
                it.init(event.participants)
            }
        )

    }

}
