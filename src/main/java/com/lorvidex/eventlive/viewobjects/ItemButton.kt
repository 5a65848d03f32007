/*
 * Pairs a button's text with its click listener and binds them through ItemButtonHolder to the
 * item_button layout.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.holders.ItemButtonHolder

class ItemButton(val text: String, val listener: View.OnClickListener) : CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> {
        return ItemButtonHolder(itemView)
    }

    override fun getLayout(): Int
        = R.layout.item_button
}
