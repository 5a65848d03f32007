/*
 * Puts one agenda entry into a CustomAdapter list. There its layout id is the view type, and the
 * adapter asks getHolder for a CapIndustrieAgendaViewHolder on the inflated row.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieAgendaObject
import com.lorvidex.eventlive.applications.capindustrie.modules.viewholders.CapIndustrieAgendaViewHolder
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject

/**
 * One agenda entry in a list; a tap runs listener.
 */
class CapIndustrieAgendaViewObjects(
    val agenda: CapIndustrieAgendaObject,
    val listener: View.OnClickListener
) : CustomViewObject {

    override fun getLayout(): Int = R.layout.capindustrie_agenda_thumbnail

    /**
     * itemView arrives already inflated from getLayout().
     */
    override fun getHolder(itemView: View): CustomHolder<*> = CapIndustrieAgendaViewHolder(itemView)
}
