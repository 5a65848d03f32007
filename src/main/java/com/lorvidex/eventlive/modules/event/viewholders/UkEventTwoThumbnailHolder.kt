/*
 * Fills an event thumbnail row from a UkEventTwoThumbnail: initFromObject makes sure the event is
 * loaded, fetching it by id when absent, then initView writes the date, title, image and click
 * listener. initFavorite finds any stored favorite for the event, keeps it in currentFavorite and
 * wires the favorite button. That field is read by reloadButtonStyle and by the click handler, so
 * it must be set before the button is styled.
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
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventTwoThumbnail
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.set

class UkEventTwoThumbnailHolder(itemView: View) : CustomHolder<UkEventTwoThumbnail>(itemView){
    /**
     * Favorite matching this row's event, or null when it is not a favorite; it decides whether a
     * tap adds or removes, and picks yellow at full alpha versus black at 0.7.
     */
    var currentFavorite: UKFavorite? = null

    override fun initFromObject(obj: UkEventTwoThumbnail, parentAdapter: CustomAdapter?) {
        val v = itemView
        // When both event and eventId are null, nothing is bound and the row keeps its previous
        // content.
        if(obj.event == null){
            // Load the event first, then fill the view once it is available
            obj.eventId?.let {
                UKEvent.getById(it){ event ->
                    obj.event = event
                    initView(obj, parentAdapter)
                }
            }
        }else{
            initView(obj, parentAdapter)
        }
    }

    fun initView(obj: UkEventTwoThumbnail, parentAdapter: CustomAdapter?){
        val v = itemView

        // All binding needs a loaded event; with a null event the call does nothing.
        obj.event?.let { event ->
            var label = itemView.findViewById<TextView>(R.id.date_text)
            label.text = event.dateDebut
            label = itemView.findViewById(R.id.title_text)
            label.text = event.title
            val image = itemView.findViewById<ImageView>(R.id.event_image)
            val options = RequestOptions().centerCrop()
            image.set(event.image, options)
            if (obj.listener != null) {
                v.setOnClickListener(obj.listener!!)
            }
            // When both bounds exist, the dateDebut text set above is replaced by an hour range,
            // e.g. "10:00 - 12:00" if getHour returns those strings.
            if (event.dateBegin != null && event.dateEnd != null) {

                val hdate = UKEvent.newFormat(event.dateBegin!!)
                val from = UKEvent.getHour(event.dateBegin!!)
                val to = UKEvent.getHour(event.dateEnd!!)
                val _dat = UKEvent.newFormat(event.dateEnd!!)
                label = itemView.findViewById(R.id.date_text)
                val date = from + " - " + to
                label.text = date
            }

            initFavorite(itemView, event.obj.id ?: "", obj.event)
        }


    }

    fun reloadButtonStyle(itemView: View) {
        val favoriteBtn = itemView.findViewById<ImageButton>(R.id.favorite_btn)
        // A null global asFavorite flag makes this throw instead of picking a default.
        val button = UKConfig.getConfig().asFavorite
            ?: throw NullPointerException()
        // Elvis binds tighter than &&, so this reads button && (eventFlag ?: true): global true
        // with no event flag shows the button, while an event flag of false hides it.
        val visible = button && UKConfig.getConfig().event?.asFavorite ?: true;
        favoriteBtn.visibility = if (visible) View.VISIBLE else View.GONE

        if (currentFavorite != null) {
            itemView.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW)
            itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1.0f
        } else {
            itemView.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.BLACK)
            itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 0.7f
        }
    }

    fun initFavorite(itemView: View, eventId: String, event: UKEvent?) {
        // Scans every stored favorite and takes the first whose id equals the event id.
        val favorite = UKFavorite.getAll().firstOrNull { f -> f.id == eventId }
        currentFavorite = favorite
        this.reloadButtonStyle(itemView)

        // A new listener replaces the old one on each bind, so a recycled row never keeps two
        // handlers.
        itemView.findViewById<ImageButton>(R.id.favorite_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (currentFavorite == null) {
                    // The callback's favorite is stored before restyling, so reloadButtonStyle
                    // sees it and keeps the yellow style set just above.
                    event?.obj?.favorite{ favorite ->
                        itemView.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW);
                        itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1.0f;
                        Toast.makeText(itemView.context, localizedStrict("ADD_FAVORIS", "L'element a été ajouté à vos favoris"), Toast.LENGTH_SHORT).show();
                        UKStats.sendStats("FAVORITE", "event", eventId);
                        currentFavorite = favorite
                        reloadButtonStyle(itemView)
                    }
                } else {
                    // Clearing currentFavorite before reloadButtonStyle makes the button turn
                    // black at 0.7 alpha, and the next tap adds the event again.
                    event?.obj?.unfavorite{
                        currentFavorite = null;
                        UKStats.sendStats("UNFAVORITE", "event", eventId);
                        Toast.makeText(itemView.context, localizedStrict("DELETE_FAVORIS", "L'element a été retiré de vos favoris"), Toast.LENGTH_SHORT).show();
                        reloadButtonStyle(itemView);
                    }

                }
            }
        })
    }
}
