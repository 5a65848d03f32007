/*
 * Pairs an ObjectCustom with the item_action_object row layout and an ActionObjectHolder, so a
 * CustomViewObject list can show it.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.ObjectCustom.viewholders.ActionObjectHolder
import com.lorvidex.eventlive.objects.ObjectCustom

class ActionObjectList(var obj: ObjectCustom) : CustomViewObject {

    /**
     * Each call builds a new holder from the view alone; obj is not passed to it here.
     */
    override fun getHolder(itemView: View): CustomHolder<*> {
        return ActionObjectHolder(itemView)
    }

    override fun getLayout(): Int = R.layout.item_action_object
}
