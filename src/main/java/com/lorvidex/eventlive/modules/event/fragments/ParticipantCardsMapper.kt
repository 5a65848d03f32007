/*
 * Maps each participant to a UserCard in list order. The second argument is always null, and the
 * card's click opens that participant's profile.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard

object ParticipantCardsMapper: (List<UKUser>) -> List<UserCard> {
    override fun invoke(p1: List<UKUser>): List<UserCard> {
        return p1.map { UserCard(
            it,
            null, ParticipantProfileClickListener(it)
        ) }
    }
}
