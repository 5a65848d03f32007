/*
 * Wraps a UKUser as a list entry: getLayout names the item_action_user layout, and getHolder
 * builds an ActionUserHolder for a view inflated from it.
 */
package com.lorvidex.eventlive.modules.user.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.ActionUserHolder

class ActionUserList (
        var obj: UKUser
) : CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> {
        return ActionUserHolder(itemView)
    }
    override fun getLayout(): Int {
        return R.layout.item_action_user
    }
}
