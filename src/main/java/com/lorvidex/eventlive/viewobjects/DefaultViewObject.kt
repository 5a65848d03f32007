/*
 * Describes a text card list item: it supplies the item_text_card layout and wraps the inflated
 * view in a DefaultViewHolder for binding.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.holders.DefaultViewHolder

class DefaultViewObject(val text: String, val onClick: View.OnClickListener? = null): CustomViewObject{
    override fun getLayout(): Int = R.layout.item_text_card

    override fun getHolder(itemView: View): DefaultViewHolder = DefaultViewHolder(itemView)
}
