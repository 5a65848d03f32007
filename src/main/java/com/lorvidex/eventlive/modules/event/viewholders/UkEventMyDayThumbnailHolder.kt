/*
 * Binds a "my day" event thumbnail row: the title, a subtitle taken from the location or the room,
 * the start and end hours, and an optional click listener. When only the id is known,
 * initFromObject loads the event, stores it on the item so later binds skip the fetch, and then
 * calls initView. initView does nothing while the item has no event.
 */
package com.lorvidex.eventlive.modules.event.viewholders

import android.view.View
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventMyDayThumbnail

class UkEventMyDayThumbnailHolder(itemView: View) : CustomHolder<UkEventMyDayThumbnail>(itemView) {

    override fun initFromObject(obj: UkEventMyDayThumbnail, parentAdapter: CustomAdapter?) {
        if(obj.event == null && obj.eventId != null){
            UKEvent.getById(obj.eventId!!) {
                obj.event = it
                initView(obj, parentAdapter)
            }
        } else {
            initView(obj, parentAdapter)
        }
    }

    fun initView(obj: UkEventMyDayThumbnail, parentAdapter: CustomAdapter?){
        obj.event?.let {
            itemView.findViewById<TextView>(R.id.subtitle_text).let { textView ->
                textView.text = it.lieu
                // Fall back to the room when no location is set
                if(it.lieu?.trim().isNullOrEmpty()){
                    textView.text = it.salle
                }
                // Hides the subtitle when both location and room are blank, including when the
                // room is null or only whitespace.
                if(textView.text.toString().trim().isEmpty()){
                    textView.visibility = View.GONE
                }else{
                    textView.visibility = View.VISIBLE
                }
            }
            itemView.findViewById<TextView>(R.id.title_text).text = it.title

            obj.listener?.also { listener ->
                itemView.setOnClickListener(listener)
            }

            // Hours are written only when both the begin and end dates exist. Otherwise both time
            // views are left untouched.
            it.dateBegin?.let { dateStart ->
                it.dateEnd?.let { dateEnd ->
                    val startHour = UKEvent.getHour(dateStart)
                    val endHour = UKEvent.getHour(dateEnd)
                    itemView.findViewById<TextView>(R.id.date_start).text = startHour
                    itemView.findViewById<TextView>(R.id.date_end).text = endHour
                }
            }
        }
    }
}
