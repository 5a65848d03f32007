/*
 * Describes one keyword chip for a CustomAdapter list, carrying the keyword, a background color,
 * an editable flag and a delete listener. The nested holder binds them into item_keyword: it hides
 * the whole row when the keyword has no text and otherwise shows the text on a colored card. The
 * cancel button appears and calls onDelete only when editable is true.
 */
package com.lorvidex.eventlive.modules.keywords.viewobjects

import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKKeyword

class ItemKeyword(val keyword: UKKeyword, @ColorInt val color: Int, val editable: Boolean = false, val onDelete: View.OnClickListener = View.OnClickListener {  }) : CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> {
        return ItemKeywordHolder(
            itemView
        )
    }

    override fun getLayout() = R.layout.item_keyword

    class ItemKeywordHolder(itemView: View) : CustomHolder<ItemKeyword>(itemView) {
        override fun initFromObject(obj: ItemKeyword, parentAdapter: CustomAdapter?) = with(itemView) {
            // A null value makes isEmpty() yield null, and null != false is true, so null and
            // empty strings both hide the row.
            if (obj.keyword.value?.isEmpty() != false){
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.text_view).text = obj.keyword.value
                findViewById<CardView>(R.id.card_view).setCardBackgroundColor(obj.color)
            }
            if (obj.editable) {
                findViewById<ImageView>(R.id.cancel_button).setOnClickListener(obj.onDelete)
                findViewById<ImageView>(R.id.cancel_button).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.cancel_button).visibility = View.GONE
            }
        }
    }
}
