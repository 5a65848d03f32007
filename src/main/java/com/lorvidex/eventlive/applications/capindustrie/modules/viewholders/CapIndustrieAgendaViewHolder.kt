/*
 * Binds one agenda entry to a list row, filling the title, a date-and-hour label, the surtitre
 * text and a cropped image, then attaching the item's click listener. initFromObject does the
 * binding and relies on getPicture for the logo URL and on getDate for the label. getDate in turn
 * calls getHour.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewholders

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieAgendaObject
import com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects.CapIndustrieAgendaViewObjects
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.utils.setCrop
import java.text.SimpleDateFormat
import java.util.Locale

class CapIndustrieAgendaViewHolder(itemView: View): CustomHolder<CapIndustrieAgendaViewObjects>(itemView) {

	override fun initFromObject(obj: CapIndustrieAgendaViewObjects, parentAdapter: CustomAdapter?) {
		val titleArticle = itemView.findViewById<TextView>(R.id.title_article)
		titleArticle.text = obj.agenda.titre

		val dateLabel = itemView.findViewById<TextView>(R.id.date_label);
		// The label reads like "lundi 3 juin | 14 : 30", or is empty when the start date does not
		// parse.
		val heure = getDate(obj.agenda)
		dateLabel.text = heure

		val hourLabel = itemView.findViewById<TextView>(R.id.hour_label)
		// Despite the view's id, this label shows the agenda's surtitre, not a time.
		hourLabel.text = obj.agenda.surtitre




		// The URL is null when the entry has no logo, which leads into the fallback below.
		val strUrl = getPicture(obj.agenda)
			// A missing picture makes Uri.parse fail, which falls back to the default image
			try {
				val uri = Uri.parse(strUrl)
				itemView.findViewById<ImageView>(R.id.image_agenda).setCrop(uri.toString())
			} catch (e: Exception){
				val uri = Uri.parse("https://www.sample-events.example/IMG/utiles/article_no_logo.jpg")
				itemView.findViewById<ImageView>(R.id.image_agenda).setCrop(uri.toString())
			}


		itemView.setOnClickListener(obj.listener)
	}

	/**
	 * Builds the logo URL from the logo file name, so "a.png" becomes ".../IMG/logo/a.png". A null
	 * or empty name gives null.
	 */
	fun getPicture(agenda: CapIndustrieAgendaObject): String?{
		if(agenda.logo != null && agenda.logo!!.isNotEmpty()){
			return "https://www.sample-events.example/IMG/logo/${agenda.logo}"
		}
		return null
	}


    /**
     * Drops every character that is not an ASCII letter, digit or space from descriptif, then
     * appends soustitre. For example, "14:" with soustitre "30" gives "14 : 30". A null descriptif
     * counts as "00", a null soustitre becomes "00", and a descriptif that strips to nothing gives
     * "".
     */
    fun getHour(agenda: CapIndustrieAgendaObject): String {
        val stripped = agenda.descriptif?.replace("[^A-Za-z0-9 ]".toRegex(), "") ?: "00"
        if(stripped.isEmpty())
            return ""
        return stripped + " : " + (agenda.soustitre ?: "00")
    }

    fun getDate(agenda: CapIndustrieAgendaObject): String {
        // The pattern gives the full French weekday, the day number and the full month name, such
        // as "mardi 12 mars".
        val sdf = SimpleDateFormat("EEEE d MMMM", Locale.FRENCH)
        val date = CapIndustrieAgendaObject.parseDate(agenda.date ?: "")


        if(date != null){
            CapIndustrieAgendaObject.parseDate(agenda.dateFin ?: "")
            return sdf.format(date) + " | " + getHour(agenda)
        }

        try {
            return sdf.format(date) + " | " + getHour(agenda)
        } catch (e: Exception){
            // Formatting a missing date fails; an empty label is shown instead
        }
        return ""
    }
}
