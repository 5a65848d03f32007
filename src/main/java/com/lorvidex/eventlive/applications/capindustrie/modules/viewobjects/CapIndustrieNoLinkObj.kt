package com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.viewholders.CapIndustrieNoLinkHolder
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

/**
 * The home card shown to a user who has no link yet; a tap runs onClick, kept as homeOnClick.
 */
class CapIndustrieNoLinkObj(
    config: UKConfig.Companion.Module,
    onClick: View.OnClickListener
) : CustomViewObject {
    val homeOnClick = onClick

    override fun getLayout(): Int = R.layout.capindustrie_no_link

    override fun getHolder(itemView: View): CustomHolder<*> = CapIndustrieNoLinkHolder(itemView)
}
