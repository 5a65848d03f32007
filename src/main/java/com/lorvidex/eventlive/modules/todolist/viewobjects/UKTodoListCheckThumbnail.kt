/*
 * Describes one to-do entry row as a CustomViewObject. It pairs the entry with a callback that
 * receives the new checked state, names the row layout, and creates the holder that binds the two
 * together.
 */
package com.lorvidex.eventlive.modules.todolist.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.todolist.objects.UKTodoListValue
import com.lorvidex.eventlive.modules.todolist.viewholders.UKTodoListValueThumbnailHolder

class UKTodoListCheckThumbnail(var value: UKTodoListValue, var listener: ((check:Boolean) -> Unit)) :
    CustomViewObject {
    override fun getLayout(): Int {
        return R.layout.uktodolistvalue_thumbnail
    }

    override fun isHalf(): Boolean {
        // Keeps the interface's default half-width setting.
        return super.isHalf()
    }

    /**
     * The returned holder expects this object type when it binds the row.
     */
    override fun getHolder(itemView: View): CustomHolder<*> {
        return UKTodoListValueThumbnailHolder(itemView)
    }
}
