package com.lorvidex.eventlive.modules.event.fragments

import android.view.View
import androidx.navigation.findNavController
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict

internal class ModerateurClickListener(private val event: UKEvent) : View.OnClickListener {
    override fun onClick(view: View) {
        UKStats.sendStats("SHOW_PAGE", "liste_moderateur_event")
        // Sends the page stat, then opens the moderator list and initializes its
        // UsersByIdsViewModel with this event's moderator ids.
        GenericFragment.navigate(view.findNavController(), localizedStrict("EVENT_MODERATEURS", "Les modérateurs"), "", UsersByIdsViewModel::class.java, ModerateurCardsMapper, null) { it.init(event.idModerateur) }
    }
}
