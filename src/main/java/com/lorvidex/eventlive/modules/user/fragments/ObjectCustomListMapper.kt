/*
 * Converts linked objects into view objects through HorizontalList.createObjList, with cards from
 * ObjectCustomCardFactory, which reaches the fragment through this mapper.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.viewobjects.HorizontalList

internal class ObjectCustomListMapper(val fragment: UserFragment)
    : (List<ObjectCustom>) -> List<CustomViewObject> {
    override fun invoke(list: List<ObjectCustom>) = HorizontalList.createObjList(list,
        action = ObjectCustomCardFactory(this))
}
