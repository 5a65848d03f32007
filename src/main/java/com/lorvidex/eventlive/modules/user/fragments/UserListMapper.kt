/*
 * Turns a list of users into horizontal-list view objects through HorizontalList.createObjList,
 * using UserCardFactory as the card builder.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.viewobjects.HorizontalList

internal object UserListMapper : (List<UKUser>) -> List<CustomViewObject> {
    override fun invoke(list: List<UKUser>) = HorizontalList.createObjList(list, action = UserCardFactory)
}
