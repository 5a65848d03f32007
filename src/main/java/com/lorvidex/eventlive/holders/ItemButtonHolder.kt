/*
 * Binds an ItemButton: its text goes into the row's text view and its listener becomes the row's
 * click handler.
 */
package com.lorvidex.eventlive.holders

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.viewobjects.ItemButton

class ItemButtonHolder(itemView: View): CustomHolder<ItemButton>(itemView) {
    override fun initFromObject(obj: ItemButton, parentAdapter: CustomAdapter?) {
        itemView.findViewById<CustomTextView>(R.id.text_view).text = obj.text
        // The listener is set unconditionally, so a null listener clears any handler left from an
        // earlier bind.
        itemView.setOnClickListener(obj.listener)
    }
}
