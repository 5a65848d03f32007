/*
 * Renders a card for a custom object in a recycled list and lets the user add or remove it as a
 * favorite. The card holds either a loaded ObjectCustom or an id and type. When the object is
 * missing, the holder fetches it through the matching config and then fills in the distance,
 * title, subtitle, picture and favorite button. The holder remembers the card it is bound to, so a
 * late fetch only draws if the view still shows that card. Tapping the card or its picture runs
 * the listener, which by default opens the object screen.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewobjects

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.setFit

/**
 * The default listener reads obj when the click happens, so it uses the fetched object once loaded
 * and otherwise falls back to objId and objType.
 */
class ObjectCustomCard(var obj: ObjectCustom?, val objId: String? = null, val objType: String? = null, val listener: View.OnClickListener = object: View.OnClickListener {
    override fun onClick(v: View) {
        val nav = Navigation.findNavController(v)
        // With obj null and objId "42", customId is "42". When neither value is present, both
        // bundle entries become empty strings.
        nav.navigate(R.id.action_global_objectCustomFragment, bundleOf("customId" to (obj?.obj?.id ?: objId).orEmpty(), "customType" to (obj?.config?.id ?: objType).orEmpty()))
    }
}): CustomViewObject {
    override fun getHolder(itemView: View): ObjectCustomCardHolder {
        return ObjectCustomCardHolder(itemView)
    }

    override fun getLayout(): Int {
        return R.layout.item_object_card
    }

    class ObjectCustomCardHolder(itemView: View) : CustomHolder<ObjectCustomCard>(itemView) {
        var currentFavorite: UKFavorite? = null
        /**
         * Remembers which card this holder shows now, so a fetch started for an earlier card does
         * not overwrite a recycled view.
         */
        private var boundObj: ObjectCustomCard? = null

        override fun initFromObject(obj: ObjectCustomCard, parentAdapter: CustomAdapter?) {
            boundObj = obj
            // When obj is null, the config is looked up by objType. If no config matches, nothing
            // is drawn and the view keeps what it showed before.
            if(obj.obj == null) {
                UKConfig.config.getConfig(obj.objType.orEmpty())?.let { config ->
                    ObjectCustom.getById(config, obj.objId.orEmpty()) {
                        // The result is stored on the card itself, so a later bind of the same
                        // card skips the fetch.
                        obj.obj = it
                        // This is an identity check. If the holder was rebound to another card
                        // meanwhile, the result is kept but not drawn.
                        if (boundObj === obj)
                            initView(obj, parentAdapter)
                    }
                }
            } else {
                initView(obj, parentAdapter)
            }
        }

        fun initFavorite(itemView: View, obj: ObjectCustomCard) {
            // The favorite is found by matching the object id against UKFavorite.all, and
            // reloadButtonStyle then paints the button to match.
            currentFavorite = UKFavorite.all.find { it.id == obj.obj?.obj?.id }
            reloadButtonStyle(itemView)
            // setOnClickListener replaces any earlier handler, so rebinding does not stack clicks.
            // The closure captures this bind's card.
            itemView.findViewById<ImageButton>(R.id.favorite_btn).setOnClickListener {
                // A logged-out user gets a dialog that offers LoginActivity instead of toggling
                // the favorite.
                if(UKUser.mainUser.isLogin.not()) {
                    val dlgAlert = AlertDialog.Builder(itemView.context)
                    dlgAlert.setTitle(localizedStrict("POPUP_NEED_CONNECT_TITLE", "Connexion requise"))
                    dlgAlert.setMessage(localizedStrict("POPUP_NEED_CONNECT_MESSAGE", "Connectez-vous pour ajouter aux favoris"))
                    dlgAlert.setPositiveButton(localizedStrict("POPUP_NEED_CONNECT_BUTTON", "Se connecter")) { _, _ ->
                        ContextCompat.startActivity(dlgAlert.context, Intent(dlgAlert.context, LoginActivity::class.java), null)
                    }
                    dlgAlert.setNegativeButton(localizedStrict("CANCEL", "Annuler")) { _, _ -> }
                    dlgAlert.show()
                } else if (currentFavorite == null && obj.obj != null) {
                    obj.obj?.obj?.favorite {
                        itemView.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW)
                        itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1f
                        Toast.makeText(itemView.context, localizedStrict("ADD_FAVORIS", "L'element a été ajouté à vos favoris"), Toast.LENGTH_SHORT).show()
                        currentFavorite = it
                        reloadButtonStyle(itemView)
                    }
                } else {
                    obj.obj?.obj?.unfavorite {
                        currentFavorite = null
                        // With config id "event", senderType becomes "object_event".
                        val senderType = "object_" + obj.obj?.config?.id
                        val contentId = obj.obj?.obj?.id
                        UKStats.sendStats("UNFAVORITE", senderType, contentId)
                        Toast.makeText(itemView.context, localizedStrict("DELETE_FAVORIS", "L'element a été retiré de vos favoris"), Toast.LENGTH_SHORT).show()
                        reloadButtonStyle(itemView)
                    }
                }
            }
        }

        /**
         * There are two states: black at 70% opacity when not a favorite, and yellow at full
         * opacity when it is one.
         */
        fun reloadButtonStyle(itemView: View) {
            if(currentFavorite == null) {
                itemView.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.BLACK)
                itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 0.7f
            } else {
                itemView.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW)
                itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1f
            }
        }

        /**
         * Nothing happens until the object is loaded. Each text field is rewritten on every bind,
         * so a recycled view does not keep an earlier card's text.
         */
        fun initView(obj: ObjectCustomCard, parentAdapter: CustomAdapter?) {
            obj.obj?.let { objectCustom ->
                initFavorite(itemView, obj)
                // Distance is shown only for objects with ukgeoloc; otherwise it is cleared.
                if(objectCustom.obj?.ukgeoloc != null) {
                    itemView.findViewById<TextView>(R.id.distance_text).text = objectCustom.obj?.distance.orEmpty()
                } else {
                    itemView.findViewById<TextView>(R.id.distance_text).text = ""
                }
                // The accept layout is hidden on every bound card.
                itemView.findViewById<ConstraintLayout>(R.id.accept_layout).visibility = View.GONE
                // The title is read from whichever information field the config names as the
                // title. With no title field configured, the text is null.
                val title = objectCustom.config.title?.id?.let { objectCustom.obj.getInformations(it) }
                itemView.findViewById<CustomTextView>(R.id.name_text).text = title
                val picture = objectCustom.config.picture?.id?.let { objectCustom.obj.getInformations(it) }
                itemView.findViewById<ImageView>(R.id.picture_view).setFit(picture)
                // Without a picture, show a generated avatar based on the title
                if(picture.isNullOrEmpty()) {
                    // The avatar image is requested from the ui-avatars service, with the title
                    // passed as the name query parameter.
                    val builder = Uri.Builder()
                    builder.scheme("https")
                        .authority("ui-avatars.com")
                        .appendPath("api")
                        .appendQueryParameter("name", title)
                    itemView.findViewById<ImageView>(R.id.picture_view).setFit(builder.build().toString())
                }
                // With no picture field in the config, the image is hidden, even though an avatar
                // was just set; a recycled card with one shows it again.
                itemView.findViewById<ImageView>(R.id.picture_view).visibility =
                    if(objectCustom.config.picture == null) View.GONE else View.VISIBLE
                val subtitle = objectCustom.config.subtitle?.id?.let { objectCustom.obj.getInformations(it) }
                itemView.findViewById<CustomTextView>(R.id.name_subtext).text = subtitle
                // The subtitle is capped at four lines.
                itemView.findViewById<CustomTextView>(R.id.name_subtext).setMaxLines(4)

                itemView.findViewById<ImageView>(R.id.picture_view).setOnClickListener(obj.listener)
                // The picture and the whole card share one listener, so both lead to the same
                // destination.
                itemView.setOnClickListener(obj.listener)
            }
        }
    }
}
