package com.lorvidex.eventlive.customs

import android.view.View

/**
 * One cell of a CustomRecyclerView: the layout it inflates and the holder that binds it. The
 * layout is read both as `layout` and as `getLayout()`.
 */
interface CustomViewObject {
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("layoutRes")
    val layout: Int
        get() = getLayout()

    fun getLayout(): Int

    fun getHolder(itemView: View): CustomHolder<*>

    /**
     * A half cell takes one of the list's two columns; any other cell takes the whole row.
     */
    fun isHalf(): Boolean = false
}
