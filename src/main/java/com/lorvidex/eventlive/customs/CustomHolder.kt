package com.lorvidex.eventlive.customs

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds a view object into its row; parentAdapter is the list's adapter, or null outside a list.
 */
abstract class CustomHolder<T : CustomViewObject>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun initFromObject(obj: T, parentAdapter: CustomAdapter? = null)
}
