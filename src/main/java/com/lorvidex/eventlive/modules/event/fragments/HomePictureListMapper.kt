/*
 * Turns an untyped, possibly null list of pictures into horizontal-list view objects, treating
 * null as empty. Each picture is built by a thumbnail factory that opens the picture page on
 * click.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture
import com.lorvidex.eventlive.viewobjects.HorizontalList

internal class HomePictureListMapper(
    val fragment: EventDetailFragment,
) : (List<*>?) -> List<CustomViewObject> {
    override fun invoke(list: List<*>?): List<CustomViewObject> {
        // The factory below gets the original list, not this substitute, and does its own null
        // handling on click.
        val listToSend = list ?: emptyList<Any>()
        // Size, order and last item keep the defaults of createObjList.
        return HorizontalList.createObjList(
            list = listToSend as List<UkPicture>,
            action = HomePictureThumbnailFactory(this, list as List<UkPicture>?),
        )
    }
}
