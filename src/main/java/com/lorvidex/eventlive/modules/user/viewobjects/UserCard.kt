/*
 * Renders one user as a card in a list. `UserCard` holds the user, or only its id, plus click and
 * confirmation options. Its `UserCardHolder` fetches a missing user by id, then `initView` fills
 * the card: name, subtitle, presence dot, avatar, keyword tags, a favorite toggle and, when
 * confirmation is required, accept/refuse buttons. The favorite state lives in `currentFavorite`
 * and is shared by `initFavorite`, its click listener and `reloadButtonStyle`. The accept and
 * refuse actions change the user's state on the server and notify the user.
 */
package com.lorvidex.eventlive.modules.user.viewobjects

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.modules.keywords.viewobjects.ItemKeyword
import com.lorvidex.eventlive.modules.notifications.UKNotificationService
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.mongooseParse
import com.lorvidex.eventlive.utils.set
import com.lorvidex.eventlive.viewobjects.TagLayout
import org.json.JSONObject
import java.util.Date

/**
 * By default a click navigates to the user screen with `userId` set to `user.id`, else the
 * `userId` argument, else an empty string. When `needConfirmation` is true, accept/refuse buttons
 * appear, and `update` is called back once either request answers.
 */
class UserCard (
    var user: UKUser?,
    val userId: String? = null,
    val listener: View.OnClickListener =
        View.OnClickListener {view -> Navigation.findNavController(view).navigate(
            R.id.action_global_userFragment,
            bundleOf("userId" to (user?.id ?: userId ?: ""))) }, val needConfirmation: Boolean = false, val update: (() -> Unit)? = null, index: Int = 0) : CustomViewObject {
    override fun getLayout(): Int
        = R.layout.item_user_card

    override fun getHolder(itemView: View): CustomHolder<*> = UserCardHolder(itemView)

    // Holders are recycled across rows, so every bind must reset each view it may have changed on
    // a previous card.
    class UserCardHolder(itemView: View) : CustomHolder<UserCard>(itemView) {

        var currentFavorite: UKFavorite? = null

        // Records the card most recently bound here so that a late user fetch can tell whether the
        // holder has since moved to another card.
        private var boundCard: UserCard? = null

        override fun initFromObject(obj: UserCard, parentAdapter: CustomAdapter?) {
            boundCard = obj
            // With neither a user nor an id, `initView` returns at once and the row is left as it
            // was. A null fetch result draws nothing.
            if (obj.user == null && obj.userId != null) {
                UKUserService.getById(obj.userId, { user ->
                    if (user != null) {
                        // Stores the fetched user on the view object so that later binds of the
                        // same card skip the network call.
                        obj.user = user
                        // Draws only if this holder still shows the same card; otherwise the
                        // fetched data would overwrite another row.
                        if (boundCard === obj) initView(obj, parentAdapter)
                    }
                })
            } else {
                initView(obj, parentAdapter)
            }
        }

        fun initFavorite(obj: UserCard, itemView: View) {
            // Looks in the cached favorites list for an entry whose `id` equals the user's id;
            // null means the user is not a favorite.
            currentFavorite = UKFavorite.getAll().find { it.id == obj.user?.id }
            reloadButtonStyle(itemView)
            // Blocks repeated taps while a create request is pending. Each bind makes a new
            // listener with its own flag.
            var creating = false
            itemView.findViewById<ImageButton>(R.id.favorite_btn).setOnClickListener(object:
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (currentFavorite == null) {
                        if (creating) return
                        val file = obj.user
                        if (file != null && file.id != null) {
                            creating = true
                            // Reloads the whole favorites cache before updating the button, so
                            // `UKFavorite.getAll()` finds the new entry on later binds.
                            UKFavorite.create("user", file.id!!) { favorite ->
                                UKFavorite.reloadAll {
                                    creating = false
                                    itemView.findViewById<ImageButton>(R.id.favorite_btn).setColorFilter(Color.YELLOW)
                                    itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1f
                                    UKStats.sendStats("FAVORITE", "user", file.id)
                                    Toast.makeText(
                                        itemView.context, localizedStrict(
                                            "ADD_FAVORIS",
                                            "L'element a été ajouté à vos favoris"
                                        ), Toast.LENGTH_SHORT).show()
                                    currentFavorite = favorite
                                    reloadButtonStyle(itemView)
                                }
                            }
                        }
                    } else {
                        // The remove path also reloads the cache first, then clears
                        // `currentFavorite` and restyles the button.
                        currentFavorite!!.obj.delete {
                            UKFavorite.reloadAll {
                                currentFavorite = null
                                UKStats.sendStats("UNFAVORITE", "user", obj.user?.id)
                                Toast.makeText(
                                    itemView.context, localizedStrict(
                                        "DELETE_FAVORIS",
                                        "L'element a été retiré de vos favoris"
                                    ), Toast.LENGTH_SHORT).show()
                                reloadButtonStyle(itemView)
                            }
                        }
                    }
                }
            })
        }

        // The button shows only when `asFavorite` is exactly true; null or false hides it. A
        // favorite is yellow at full opacity, otherwise black at 0.7 alpha.
        fun reloadButtonStyle(itemView: View) {
            if (UKConfig.config.asFavorite == true){
                itemView.findViewById<ImageButton>(R.id.favorite_btn).visibility = View.VISIBLE
            }else{
                itemView.findViewById<ImageButton>(R.id.favorite_btn).visibility = View.GONE
            }
            if (currentFavorite != null) {
                itemView.findViewById<ImageButton>(R.id.favorite_btn)
                    .setColorFilter(Color.YELLOW)
                itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 1f
            } else {
                itemView.findViewById<ImageButton>(R.id.favorite_btn)
                    .setColorFilter(Color.BLACK)
                itemView.findViewById<ImageButton>(R.id.favorite_btn).alpha = 0.7f
            }
        }

        fun initView(obj: UserCard, parentAdapter: CustomAdapter?) {
            // Without a user nothing is drawn, so the views keep the previous content.
            val file = obj.user ?: return
            with(itemView) {
                setOnClickListener(obj.listener)
                // Texts are cleared first because the subtitle is set only when a value is found
                // below.
                findViewById<CustomTextView>(R.id.name_subtext).text = ""
                initFavorite(obj, itemView)
                findViewById<CustomTextView>(R.id.name_text).text = ""
                // Reset to visible because the elapsed-time check may have hidden the dot on a
                // previous bind.
                findViewById<ImageView>(R.id.pastille).visibility = View.VISIBLE

                // Presence dot: green up to 2 h since the last update, orange up to 24 h, hidden otherwise
                val calendar = Date()
                // Milliseconds since the last update. If the date is missing or unparseable, 0 is
                // subtracted, so `l` becomes the current epoch time and the dot is hidden.
                // Example: 90 minutes ago gives 5,400,000, within 0..7,200,000, so green; 5 hours
                // gives 18,000,000, so orange; a future date gives a negative value, so hidden.
                val l = calendar.time - (file.mongooseUpdatedAt?.mongooseParse()?.time ?: 0L)
                when(l){
                    in 0..(1000 * 3600 * 2) -> {findViewById<ImageView>(R.id.pastille).setColorFilter(Color.parseColor("#43b581"))}
                    in (1000 * 3600 * 2+1)..(1000 * 3600 * 24) -> {findViewById<ImageView>(R.id.pastille).setColorFilter(Color.parseColor("#faa61a"))}
                    else -> {findViewById<ImageView>(R.id.pastille).visibility = View.GONE}

                }

                // Clears the old image before loading, so a recycled row does not briefly show the
                // previous user's picture.
                findViewById<CircleImageView>(R.id.picture_view).setImageDrawable(null)
                findViewById<CircleImageView>(R.id.picture_view).setOnClickListener (obj.listener)
                // An empty picture URL falls back to a fixed default avatar image.
                if (file.pictureUrl.isNotEmpty()) {
                    findViewById<CircleImageView>(R.id.picture_view).set(file.pictureUrl)
                } else {
                    findViewById<CircleImageView>(R.id.picture_view).set("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/default-user-icon-profile.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                }
                findViewById<CustomTextView>(R.id.name_text).text = (file.fullName)
                if (file.informations != null) {
                    // The subtitle key is the id of the first custom config entry flagged
                    // `isSubTitle`.
                    val configKey = file.configCustom()?.find { it?.isSubTitle ?: false }
                        ?.id ?: ""
                    // A missing or non-String value makes the cast throw; the catch turns that
                    // into null and the subtitle stays blank.
                    val name: String? = try {
                        file.informations?.get(configKey) as String
                    } catch (e: Exception) {
                        null
                    }
                    if (name != null){
                        findViewById<CustomTextView>(R.id.name_subtext).text = name
                    }
                }
                // The accept/refuse buttons are wired only when the layout is shown.
                if (!obj.needConfirmation) {
                    findViewById<ConstraintLayout>(R.id.accept_layout).visibility = View.GONE
                } else {
                    findViewById<ConstraintLayout>(R.id.accept_layout).visibility = View.VISIBLE
                    findViewById<CustomButton>(R.id.accept_button).setOnClickListener(object:
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            acceptUser(obj)
                        }
                    })
                    findViewById<CustomButton>(R.id.refuse_button).setOnClickListener(object:
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            refuseUser(obj)
                        }
                    })

                }
                // Each keyword becomes a tag colored with the config main color, or black if it is
                // unset. A null keyword list leaves the tag layout as it was.
                file.keywords?.let {
                    findViewById<TagLayout>(R.id.keywords_layout).viewObjects =
                        it.map { keyword ->
                            ItemKeyword(
                                keyword,
                                UKConfig.config.mainColor ?: Color.BLACK
                            )
                        }
                }
            }
        }

        // Sets the user's state to "2". When `updateState` calls back, it refreshes the caller,
        // sets the user's group to "1" and sends a welcome notification.
        fun acceptUser(obj:UserCard){
            val file = obj.user ?: return
            val userId = file.id ?: return
            UKUserService.updateState(userId,"2", {
                obj.update?.invoke()
                UKUserService.updateUser(userId,JSONObject(mapOf("group" to "1")), {})
                UKNotificationService.sendNotification(listOf(obj.user?.id ?: ""),"Votre demande a été traitée, bienvenue", null, null, {})
            })
        }

        // Sets the user's state to "0". When `updateState` calls back, it refreshes the caller and
        // sends a rejection notification.
        fun refuseUser(obj:UserCard){
            val file = obj.user ?: return
            val userId = file.id ?: return
            UKUserService.updateState(userId,"0", {
                obj.update?.invoke()
                UKNotificationService.sendNotification(listOf(obj.user?.id ?: ""),"Votre demande à été rejetée. vous pouvez nous contacter pour information.", null, null, {})
            })
        }
    }


}
