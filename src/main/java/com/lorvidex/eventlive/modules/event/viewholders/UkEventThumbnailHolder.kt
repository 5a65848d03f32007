/*
 * Binds one event thumbnail row by filling the place, date, title and image views, attaching the
 * row's click listener and running a favorite toggle button. When the thumbnail carries only an
 * event id, the event is fetched through a callback and the row is bound when it returns. The date
 * line is built from localized templates, with one wording for events that start and end on the
 * same formatted date. Favorite state lives in currentFavorite: initFavorite seeds it from the
 * stored favorites, the click handler updates it in the favorite or unfavorite callbacks, and
 * reloadButtonStyle redraws the button from it.
 */
package com.lorvidex.eventlive.modules.event.viewholders

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.request.RequestOptions
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventThumbnail
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedParam
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.set

class UkEventThumbnailHolder(itemView: View): CustomHolder<UkEventThumbnail>(itemView) {
    override fun initFromObject(obj: UkEventThumbnail, parentAdapter: CustomAdapter?) {
        val itemV = itemView
        // If both event and eventId are null, nothing is bound, so the views keep whatever an
        // earlier bind left in them.
        if (obj.event == null) {
            obj.eventId?.let { UKEvent.getById(it) {event ->
                obj.event = event
                initView(obj, parentAdapter)
            } }
        } else {
            initView(obj, parentAdapter)
        }
    }

    /**
     * Held on the holder, so it survives rebinds of a recycled view until initFavorite looks it up
     * again.
     */
    private var currentFavorite: UKFavorite? = null

    fun reloadButtonStyle(itemV: View) {
        // The button is shown only when favorites are enabled globally and not disabled for events
        var favoriteIsValid = UKConfig.getConfig().asFavorite!!
        if (favoriteIsValid) {
            // A missing event section or a null flag counts as enabled.
            favoriteIsValid = (UKConfig.getConfig().event?.asFavorite ?: true)
        }
        itemV.findViewById<ImageButton>(R.id.favorite_btn).visibility = if(favoriteIsValid) View.VISIBLE else View.GONE
        // Yellow at full opacity marks a favorited item, and black at 0.7 alpha marks one that is
        // not.
        if (currentFavorite != null) {
            itemV.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW)
            itemV.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1.0f
        } else {
            itemV.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.BLACK)
            itemV.findViewById<ImageButton>(R.id.favorite_btn).alpha = 0.7f
        }
    }

    fun initFavorite(itemV: View, id: String, event: UKEvent) {
        currentFavorite = UKFavorite.getAll().firstOrNull { it.id == id }
        reloadButtonStyle(itemV)
        // Each bind replaces the listener, so only the latest event's closure reacts to taps.
        itemV.findViewById<ImageButton>(R.id.favorite_btn).setOnClickListener {
            if (currentFavorite == null) {
                event.obj.favorite {
                    itemV.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW)
                    itemV.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1.0f
                    Toast.makeText(itemV.context, localizedStrict("ADD_FAVORIS", "L'element a été ajouté à vos favoris"), Toast.LENGTH_SHORT).show()
                    UKStats.sendStats("FAVORITE", "event", id)
                    // Storing the returned favorite sends the next tap to the unfavorite branch.
                    currentFavorite = it
                    reloadButtonStyle(itemV)
                }
            } else {
                event.obj.unfavorite {
                    currentFavorite = null
                    UKStats.sendStats("UNFAVORITE", "event", id)
                    Toast.makeText(itemV.context, localizedStrict("DELETE_FAVORIS", "L'element a été retiré de vos favoris"), Toast.LENGTH_SHORT).show()
                    reloadButtonStyle(itemV)
                }
            }
        }
    }
    fun initView(obj: UkEventThumbnail, parentAdapter: CustomAdapter?) {
        val itemV = itemView
        val evt = obj.event
        if (evt != null) {
            // This raw start text stays only if dateBegin or dateEnd is null, because the block
            // below overwrites it.
            itemV.findViewById<TextView>(R.id.lieu_text).text = evt.lieu
            itemV.findViewById<TextView>(R.id.date_text).text = evt.dateDebut
            itemV.findViewById<TextView>(R.id.title_text).text = evt.title
            set(itemV.findViewById<ImageView>(R.id.event_image), evt.image, RequestOptions().centerCrop())
            obj.listener?.let {
                itemV.setOnClickListener(it)
            }
            evt.dateBegin?.let { dateBegin ->
                evt.dateEnd?.let { dateEnd ->
                    val start = UKEvent.newFormat(dateBegin)
                    val tt = UKEvent.getHour(dateBegin)
                    val ttt = UKEvent.getHour(dateEnd)
                    val end = UKEvent.newFormat(dateEnd)
                    var text = localizedParam("EVENT_DATE_START", mapOf("START" to start, "END" to tt), "{{START}} à {{END}}")
                    // The EVENT_DATE_START template is reused here with the end date and end hour,
                    // where text pairs the start date and start hour.
                    val formattedUntil = " ${localizedStrict("EVENT_DATE_UNTIL", "jusqu'au")} ${localizedParam("EVENT_DATE_START", mapOf("START" to end, "END" to ttt), "{{START}} à {{END}}")}."
                    // If start and end are both D, with hours H1 and H2, the default template
                    // gives "le D, de H1 à H2", and END is passed empty so nothing follows the
                    // date.
                    if (end == start) {
                        itemV.findViewById<TextView>(R.id.date_text).text = localizedParam("EVENT_DATE_MULTIPLE", mapOf("START" to start, "END" to "", "HOURSTART" to tt, "HOUREND" to ttt), "le {{START}}{{END}}, de {{HOURSTART}} à {{HOUREND}}")
                    } else {
                        // If the dates differ, the default gives "le D1 à H1,  jusqu'au D2 à H2."
                        // with two spaces after the comma, because formattedUntil starts with its
                        // own space.
                        itemV.findViewById<TextView>(R.id.date_text).text = localizedParam("EVENT_DATE_ONE", mapOf("START" to text, "END" to formattedUntil), "le {{START}}, {{END}}")
                    }
                }
            }
            // Favorite setup runs only when an event is present, and it uses the event's id, or an
            // empty string if that id is null, for both the lookup and the stats.
            initFavorite(itemV, evt.obj.id ?: "", evt)
        }
    }
}
