/*
 * Binds an InfoLinkHome into a row: the title_text view shows the module config's title, and
 * tapping anywhere on the row runs the click listener the object carries.
 */
package com.lorvidex.eventlive.modules.infoLink.viewholders

import android.view.View
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.infoLink.viewobjects.InfoLinkHome

class InfoLinkHolder(itemView: View) : CustomHolder<InfoLinkHome>(itemView) {
    override fun initFromObject(obj: InfoLinkHome, parentAdapter: CustomAdapter?) {
        with(itemView) {
            val titleTextView = findViewById<TextView>(R.id.title_text)
            titleTextView.text = obj.config.titleValue
            setOnClickListener(obj.homeOnClick)
        }
    }
}
