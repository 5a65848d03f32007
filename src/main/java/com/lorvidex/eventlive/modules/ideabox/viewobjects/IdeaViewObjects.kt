/*
 * Describes one idea box card for a list by pairing an idea with a click listener and supplying
 * the card layout and an IdeaViewHolder built over the item view.
 */
package com.lorvidex.eventlive.modules.ideabox.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.ideabox.objects.UKIdeaBox
import com.lorvidex.eventlive.modules.ideabox.viewholders.IdeaViewHolder

class IdeaViewObjects (var idea: UKIdeaBox, var homeOnClick: View.OnClickListener) : CustomViewObject {

    override fun getLayout(): Int {
        return R.layout.item_idea_box_card
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return IdeaViewHolder(itemView)
    }
}
