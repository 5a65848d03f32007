/*
 * Shows one heading string as a list row. The cell supplies the item_user_title_cell layout and a
 * nested holder that copies the cell's title into that layout's text_left view.
 */
package com.lorvidex.eventlive.modules.user.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject

class UserTitleCell (
        var title: String
) : CustomViewObject{

    override fun getHolder(itemView: View): CustomHolder<*> {
        return UserTitleHolder(itemView)
    }

    override fun getLayout(): Int {
        return R.layout.item_user_title_cell
    }

    class UserTitleHolder(itemView: View) : CustomHolder<UserTitleCell>(itemView){

        /**
         * Looks up text_left on every bind instead of caching it, so a recycled view always shows
         * the title of the cell it is currently bound to.
         */
        override fun initFromObject(obj: UserTitleCell, parentAdapter: CustomAdapter?) {
            val textLeft: CustomTextView = itemView.findViewById(R.id.text_left)
            textLeft.text = obj.title
        }
    }
}
