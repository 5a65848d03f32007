/*
 * Wraps a user in a UserCard view object, and UserListMapper passes it in as the card builder.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard

internal object UserCardFactory : (UKUser) -> UserCard {
    override fun invoke(obj: UKUser) = UserCard(obj)
}
