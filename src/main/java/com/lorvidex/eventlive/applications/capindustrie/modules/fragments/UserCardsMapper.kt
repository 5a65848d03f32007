/*
 * Turns the users for the full speakers page opened by setUsers into UserCard entries, and tapping
 * a card opens that user's profile.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.fragments

import android.view.View
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard

object UserCardsMapper : (List<UKUser>) -> List<UserCard> {
    override fun invoke(users: List<UKUser>): List<UserCard> {
        return users.map { user: UKUser ->
            UserCard(
                    user,
                    null,
                    View.OnClickListener {
                        user.navigateToProfile(it)
                    }
            )
        }
    }
}
