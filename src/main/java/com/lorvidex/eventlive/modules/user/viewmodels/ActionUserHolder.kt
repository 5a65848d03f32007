/*
 * Binds a list row to a favourite toggle for the user carried in ActionUserList. On bind, the
 * holder looks up an existing favourite with the same id in UKFavorite.all. A click then creates a
 * favourite if none is found, or deletes the current one. Both paths reload the favourites, send a
 * stat, show a toast and restyle the button from currentFavorite, which is the only state kept
 * between clicks.
 */
package com.lorvidex.eventlive.modules.user.viewmodels

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.modules.user.viewobjects.ActionUserList
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict

class ActionUserHolder(itemView: View): CustomHolder<ActionUserList>(itemView) {

    /**
     * A null value means the user is not a favourite, and both the styling and the click handler
     * branch on it.
     */
    var currentFavorite: UKFavorite? = null

    override fun initFromObject(obj: ActionUserList, parentAdapter: CustomAdapter?) {
        val view = itemView
        this.currentFavorite = UKFavorite.all.filter {
            it.id == obj.obj.id }
            .firstOrNull()
        this.reloadButtonStyle(view)
        // This flag is true while a create call is pending, so repeated taps return early. It
        // lives in this listener's closure and starts as false again on each bind.
        var creating = false
        view.findViewById<ImageButton>(R.id.favorite_btn).setOnClickListener {

            if (this.currentFavorite == null) {
                if (creating) return@setOnClickListener
                // A user with a null id cannot be favourited, so the tap does nothing.
                obj.obj.id?.let { id ->
                    creating = true
                    UKFavorite.create("user", id) { value ->
                        UKFavorite.reloadAll() {
                            creating = false
                            view.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW)
                            view.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1F
                            UKStats.sendStats("FAVORITE", "user", id)
                            Toast.makeText(view.context, localizedStrict("ADD_FAVORIS", "L'element a été ajouté à vos favoris"), Toast.LENGTH_SHORT).show()
                            this.currentFavorite = value
                            this.reloadButtonStyle(view)
                        }
                    }
                }
            } else {
                this.currentFavorite!!.obj.delete() {
                    // currentFavorite is cleared only after the delete and the reload both call
                    // back, so the button stays yellow until then.
                    UKFavorite.reloadAll() {
                        this.currentFavorite = null
                        UKStats.sendStats("UNFAVORITE", "user", obj.obj.id)
                        Toast.makeText(view.context, localizedStrict("DELETE_FAVORIS", "L'element a été retiré de vos favoris"), Toast.LENGTH_SHORT).show()
                        this.reloadButtonStyle(view)
                    }
                }
            }
        }
    }

    /**
     * A favourite shows as yellow at full opacity. No favourite shows as black at 0.7 alpha.
     */
    fun reloadButtonStyle(view : View) {
        if (this.currentFavorite != null) {
            view.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW)
            view.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1F
        } else {
            view.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.BLACK)
            view.findViewById<ImageButton>(R.id.favorite_btn).alpha = 0.7F
        }
    }
}
