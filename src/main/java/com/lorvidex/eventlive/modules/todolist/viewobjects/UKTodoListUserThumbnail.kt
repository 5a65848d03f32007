/*
 * Describes one to-do list summary row as a CustomViewObject. It pairs the list with an optional
 * click listener, names the summary row layout, and creates UKTodoListUserThumbnailHolder, which
 * fills the row from these fields.
 */
package com.lorvidex.eventlive.modules.todolist.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.todolist.objects.UKTodoListUser
import com.lorvidex.eventlive.modules.todolist.viewholders.UKTodoListUserThumbnailHolder

class UKTodoListUserThumbnail(var todolist: UKTodoListUser, var listener: View.OnClickListener? = null) :
    CustomViewObject {
    override fun getLayout(): Int {
        return R.layout.uktodolistuser_thumbnail
    }

    override fun isHalf(): Boolean {
        // Keeps the interface's default half-width setting.
        return super.isHalf()
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return UKTodoListUserThumbnailHolder(itemView)
    }
}
