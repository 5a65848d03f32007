/*
 * Colours an info card with the app's configured main colour and makes the whole row run the
 * object's homeOnClick listener.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewholders

import android.graphics.Color
import android.view.View
import androidx.cardview.widget.CardView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects.CapIndustrieNoLinkObj
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.objects.UKConfig

class CapIndustrieNoLinkHolder(itemView: View): CustomHolder<CapIndustrieNoLinkObj>(itemView) {
	override fun initFromObject(obj: CapIndustrieNoLinkObj, parentAdapter: CustomAdapter?) {
		val card = itemView.findViewById<CardView>(R.id.card_info)
		// Red is used only when no main colour is configured.
		val color =  UKConfig.config.mainColor ?: Color.RED
		card.setCardBackgroundColor(color)
		itemView.setOnClickListener(obj.homeOnClick)
	}

}
