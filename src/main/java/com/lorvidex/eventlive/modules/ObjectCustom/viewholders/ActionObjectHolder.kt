/*
 * Binds a list row to a favorite toggle button for the object wrapped in an ActionObjectList. When
 * a row is bound, the holder looks for an existing favorite with the same object id and keeps it
 * in currentFavorite. That field is the only state reloadButtonStyle reads to color the button. A
 * click either asks a logged-out user to sign in, or calls favorite or unfavorite on the object,
 * depending on whether currentFavorite is set. Each callback stores the returned favorite, shows a
 * toast and restyles the button.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewholders

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ActionObjectList
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict

class ActionObjectHolder(itemView: View) : CustomHolder<ActionObjectList>(itemView) {
    /**
     * Null means the object is not currently a favorite. It decides both the button color and
     * whether the next click adds or removes the favorite.
     */
    var currentFavorite: UKFavorite? = null

    override fun initFromObject(obj: ActionObjectList, parentAdapter: CustomAdapter?) {
        val itemView = this.itemView

        /**
         * Handler du bouton favori.
         */
        this.currentFavorite = UKFavorite.getAll().find { it.id == obj.obj.obj.id }
        // Styling runs on every bind, so a recycled row shows the state of its new object rather
        // than the previous one.
        this.reloadButtonStyle(itemView)

        val favoriteButton = itemView.findViewById<ImageButton>(R.id.favorite_btn)
        favoriteButton.setOnClickListener {
            // Logged-out users get a dialog instead of any favorite call, so no stat, toast or
            // style change happens on that click.
            if (!UKUser.getMainUser().isLogin) {
                val builder = AlertDialog.Builder(itemView.context)
                builder.setTitle(localizedStrict("POPUP_NEED_CONNECT_TITLE", "Connexion requise"))
                builder.setMessage(
                    localizedStrict(
                        "POPUP_NEED_CONNECT_MESSAGE",
                        "Connectez-vous pour ajouter aux favoris"
                    )
                )

                // The positive button only opens LoginActivity with the builder's context. Nothing
                // is retried after login, so the user has to tap the button again.
                builder.setPositiveButton(
                    localizedStrict(
                        "POPUP_NEED_CONNECT_BUTTON",
                        "Se connecter"
                    )
                ) { _, _ ->
                    ContextCompat.startActivity(
                        builder.context,
                        Intent(builder.context, LoginActivity::class.java),
                        null
                    )
                }
                // Cancel has an empty handler, so the dialog just closes.
                builder.setNegativeButton(localizedStrict("CANCEL", "Annuler")) { _, _ ->
                }
                builder.show()
            } else {
                if (this.currentFavorite == null) {
                    val id = obj.obj.obj.id
                    val configId = obj.obj.config.id
                    // If either id is null, the click does nothing at all: no request, no toast
                    // and no restyle.
                    if (id != null && configId != null) {
                        obj.obj.obj.favorite { favorite ->
                            favoriteButton.setColorFilter(Color.YELLOW)
                            favoriteButton.alpha = 1F

                            // The stat label is built from the config id, so a config id of 12
                            // gives "object_12".
                            UKStats.sendStats("FAVORITE", "object_${configId}", id)

                            // A non-null favorite means the add succeeded; a null one is reported
                            // with a generic error toast.
                            if (favorite != null) {
                                Toast.makeText(
                                    itemView.context,
                                    localizedStrict("ADD_FAVORIS", "L'element a été ajouté à vos favoris"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    itemView.context,
                                    localizedStrict("QR_CODE_ERROR", "Erreur"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            // Storing the result means the next tap takes the unfavorite branch
                            // only when the add returned a favorite.
                            this.currentFavorite = favorite
                            this.reloadButtonStyle(itemView)
                            }
                    }
                } else {
                    // Here a null result signals a successful removal, the opposite of the add
                    // case. The returned value becomes currentFavorite either way.
                    obj.obj.obj.unfavorite { favorite ->
                        this.currentFavorite = favorite

                        UKStats.sendStats("UNFAVORITE", "object_${obj.obj.config.id}", obj.obj.obj.id)

                        if (favorite == null) {
                            Toast.makeText(
                                itemView.context,
                                localizedStrict("DELETE_FAVORIS", "L'element a été retiré de vos favoris"),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                itemView.context,
                                localizedStrict("QR_CODE_ERROR", "Erreur"),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        this.reloadButtonStyle(itemView)
                    }
                }

            }

        }
    }

    /**
     * Looks up the button on each call instead of caching it. A set currentFavorite gives yellow
     * at full opacity; null gives black at 0.7 alpha.
     */
    fun reloadButtonStyle(itemView: View) {
        if (this.currentFavorite != null) {
            itemView.findViewById<ImageButton>(R.id.favorite_btn)
                .setColorFilter(Color.YELLOW)
            itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1F
        } else {
            itemView.findViewById<ImageButton>(R.id.favorite_btn)
                .setColorFilter(Color.BLACK)
            itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = .7F
        }
    }
}
