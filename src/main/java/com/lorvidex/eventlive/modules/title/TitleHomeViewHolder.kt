/*
 * Binds a TitleHome row by writing the module config's titleValue into the row's title_text view.
 */
package com.lorvidex.eventlive.modules.title

import android.view.View
import android.widget.TextView

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder

class TitleHomeViewHolder(itemView: View) : CustomHolder<TitleHome>(itemView) {

    override fun initFromObject(obj: TitleHome, parentAdapter: CustomAdapter?) {
        // The cast throws if title_text is absent or is not a TextView.
        val r = itemView.findViewById(R.id.title_text) as TextView
        r.text = obj.config.titleValue
    }
}
