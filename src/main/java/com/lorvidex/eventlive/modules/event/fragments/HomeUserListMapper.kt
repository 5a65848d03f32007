/*
 * Turns an untyped, possibly null list of users into horizontal-list view objects, null counting
 * as empty. Each user is rendered by a thumbnail factory that opens that user's page on click.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.viewobjects.HorizontalList

internal class HomeUserListMapper(
    val fragment: EventDetailFragment,
) : (List<*>?) -> List<CustomViewObject> {
    override fun invoke(list: List<*>?): List<CustomViewObject> {
        val listToSend = list ?: emptyList<Any>()
        return HorizontalList.createObjList(
            list = listToSend as List<UKUser>,
            action = HomeUserThumbnailFactory(this),
        )
    }
}
