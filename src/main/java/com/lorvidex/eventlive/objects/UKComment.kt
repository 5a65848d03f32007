/*
 * Wraps a generic UKObject as a chat-style comment row and offers static helpers to fetch or
 * create comments through UKObjectService. Comments live in a collection named "ukComment_" plus a
 * parent id, so one photo's comments share one collection. Field values are read lazily from the
 * object's informations map each time they are accessed. CommentMessageHolder binds a comment into
 * the shared channel_message layout and loads the author's name and picture asynchronously.
 */
package com.lorvidex.eventlive.objects

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.set
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Implements CustomViewObject so an adapter can ask each item for its layout and a matching
 * holder.
 */
class UKComment(val obj: UKObject) : CustomViewObject {
    val type = "ukComment"

    override fun getLayout(): Int {
        return R.layout.channel_message
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return UKComment.CommentMessageHolder(itemView)
    }

    // Values are read from the object's informations; the setters only store into the backing field.
    var photoId: String = ""
        get() = obj.informations?.let { try { it.get("photoId") as String } catch (e: Exception) { null } } ?: ""
    /**
     * Each getter returns "" when informations is null, the key is missing, or the value is not a
     * String, because the failed cast is caught.
     */
    var userId: String = ""
        get() = obj.informations?.let { try { it.get("userId") as String } catch (e: Exception) { null } } ?: ""
    var commentText: String = ""
        get() = obj.informations?.let { try { it.get("commentText") as String } catch (e: Exception) { null } } ?: ""
    var date: String = ""
        get() = obj.informations?.let { try { it.get("date") as String } catch (e: Exception) { null } } ?: ""

    companion object {
        val type = "ukComment"

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<UKComment> {
            return objects.map { UKComment(it) }
        }

        @JvmStatic
        fun getAll(objectid: String, onResponse: (List<UKComment>) -> Unit) {
            // The collection name is built as type, underscore, id; for objectid "p42" the lookup
            // targets "ukComment_p42". When the service passes null, onResponse is never called.
            UKObjectService.getAll(type + "_" + objectid, null, { objects ->
                objects?.let {
                    onResponse(UKComment.initObjects(it))
                }
            })
        }

        @JvmStatic
        fun getById(objectid: String, id: String, onResponse: (UKComment) -> Unit) {
            UKObjectService.getById(type + "_" + objectid, id, { obj ->
                obj?.let {
                    onResponse(UKComment(it))
                }
            })
        }

        @JvmStatic
        fun getByIds(objectid: String, ids: List<String>, onResponse: (List<UKComment>) -> Unit) {
            UKObjectService.getByIds(type + "_" + objectid, ids, { objects ->
                objects?.let {
                    onResponse(it.map { object_ -> UKComment(object_) })
                }
            })
        }

        /**
         * The comment is stored under "ukComment_" plus photoId, so getAll(photoId, ...) later
         * returns it; userId does not affect the collection.
         */
        @JvmStatic
        fun create(userId: String, photoId: String, commentText: String, onResponse: (UKComment) -> Unit) {
            val map = HashMap<String, String>()
            map["photoId"] = photoId
            map["userId"] = userId
            map["commentText"] = commentText
            // The creation time is stored as an ISO 8601 string, which the holder parses back with
            // DateUtils.toIso8601Date.
            map["date"] = DateUtils.toIso8601String(Date())

            UKObjectService.createObject(type + "_" + photoId, map, { object_ ->
                object_?.let {
                    onResponse(UKComment(it))
                }

            })
        }
    }

    class CommentMessageHolder(itemView: View) : CustomHolder<UKComment>(itemView) {

        /**
         * Remembers which comment this recycled holder currently shows, so a user lookup that
         * finishes late can tell whether its result still belongs here.
         */
        private var boundComment: UKComment? = null

        override fun initFromObject(obj: UKComment, parentAdapter: CustomAdapter?) {
            boundComment = obj
            itemView.run {
                // Tapping the avatar opens the user screen with this comment's author id in the
                // arguments bundle.
                findViewById<CircleImageView>(R.id.picture_view).setOnClickListener { v ->
                    Navigation.findNavController(v).navigate(
                        R.id.action_global_userFragment,
                        bundleOf("userId" to obj.userId)
                    )
                }
                // The layout is shared with other message kinds, so validation views and the image
                // are hidden and the text body shown on every bind, undoing any state left by an
                // earlier item.
                findViewById<ConstraintLayout>(R.id.validatelayout).visibility = View.GONE
                findViewById<CustomTextView>(R.id.invalidationView).visibility = View.GONE
                findViewById<CustomTextView>(R.id.message_body).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_body).visibility = View.GONE

                obj.commentText?.run {
                    findViewById<CustomTextView>(R.id.message_body).text = this
                }
                Log.d("Comment .... ", " ${obj.userId}   ${obj.commentText} cooool")

                UKUserService.getById(obj.userId, { user ->
                    user?.takeIf { boundComment === obj }?.let {
                        Log.d("Comment .... ", " ${obj.userId}   ${obj.commentText} cooool ${user.fullName}")
                        user.fullName?.let {
                            findViewById<CustomTextView>(R.id.name_text).text = it
                        }

                        // A null or empty picture URL falls back to the bundled default avatar.
                        if (user.pictureUrl != null && user.pictureUrl != "") {
                            findViewById<CircleImageView>(R.id.picture_view).set(user.pictureUrl)
                        } else {
                            findViewById<CircleImageView>(R.id.picture_view).set(R.drawable.default_user_image)
                        }
                    }
                })
                // The time is shown as hour:minute day/month, for example 14:05 03/07; if parsing
                // fails, the previous text stays.
                DateUtils.toIso8601Date(obj.date)?.run {
                    findViewById<CustomTextView>(R.id.time_text).text = SimpleDateFormat("HH:mm dd/MM", Locale.US).format(this)
                }

                // Comments by the signed-in user mirror the whole row to the right side, while
                // others stay left-aligned.
                layoutDirection = if (obj.userId == UKUser.mainUser.id) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

                // The children are forced back to left-to-right so that text and image content are
                // not mirrored along with the row.
                findViewById<CustomTextView>(R.id.message_body).layoutDirection = View.LAYOUT_DIRECTION_LTR
                findViewById<ImageView>(R.id.image_body).layoutDirection = View.LAYOUT_DIRECTION_LTR
                findViewById<CustomTextView>(R.id.name_text).layoutDirection = View.LAYOUT_DIRECTION_LTR
                findViewById<CustomTextView>(R.id.time_text).layoutDirection = View.LAYOUT_DIRECTION_LTR

                // Returning true consumes the long press whether or not an adapter is present, so
                // no normal click follows it.
                findViewById<androidx.cardview.widget.CardView>(R.id.message_card_view).setOnLongClickListener { v ->
                    parentAdapter?.run {
                        this@CommentMessageHolder.onLongClick(obj, this)
                    }
                    true
                }
                findViewById<ImageView>(R.id.image_body).setOnLongClickListener { v ->
                    parentAdapter?.run {
                        this@CommentMessageHolder.onLongClick(obj, this)
                    }
                    true
                }
            }
        }

        /**
         * Always reports the long press as handled; the callers ignore this value and return true
         * themselves.
         */
        private fun onLongClick(obj: UKComment, adapter: CustomAdapter): Boolean {
            return true
        }

    }
}
