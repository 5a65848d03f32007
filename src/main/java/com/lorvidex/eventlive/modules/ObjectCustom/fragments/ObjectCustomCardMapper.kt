/*
 * Turns a list of ObjectCustom into card view objects through HorizontalList.createObjList, giving
 * each card a click listener that hands navigation back to the owning fragment.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.view.View
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.viewobjects.HorizontalList

class ObjectCustomCardMapper(private val fragment: ObjectCustomFragment) : (List<ObjectCustom>) -> List<CustomViewObject> {
    override fun invoke(obj: List<ObjectCustom>): List<CustomViewObject> {
        return HorizontalList.createObjList(obj) { x ->
            ObjectCustomCard(x, null, null, View.OnClickListener {
                // Both ids are read only when the card is clicked and must be non-null then, since
                // !! throws otherwise.
                this.fragment.navigateToObjectCustomePage(it, x.obj.id!!, x.config.id!!)
            })
        }
    }

}
