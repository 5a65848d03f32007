package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.viewobjects.HorizontalList

internal class HomePictureListMapper(
    val fragment: EventDetailFragment,
) : (List<*>?) -> List<CustomViewObject> {
    override fun invoke(list: List<*>?): List<CustomViewObject> {
        // The factory gets the raw nullable list and falls back to empty itself, only when a
        // thumbnail is tapped.
        val listToSend = list ?: emptyList<Any>()
        // Header id and header flag keep their defaults.
        return HorizontalList.createObjList(
            list = listToSend,
            headerStringRes = null,
            mapper = HomePictureThumbnailFactory(this, list),
        )
    }
}
