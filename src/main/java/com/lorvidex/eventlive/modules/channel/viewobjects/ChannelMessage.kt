/*
 * Binds one channel message to a reusable list row. ChannelMessage supplies the layout and creates
 * the holder, and the holder's initFromObject fills every view on each bind. It sets visibility
 * and validation controls, wires delete, validate and profile clicks, and renders an image or text
 * body, the author, the picture, the timestamp and the mirroring of the user's own messages.
 * Deleting through the button or the long-press dialog removes this object from the parent
 * adapter's viewObjects, then refreshes the whole list, but only after the service callback runs.
 */
package com.lorvidex.eventlive.modules.channel.viewobjects

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation

import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageActivity
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.channel.objects.UKMessage
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.set

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * One view object wraps one message, so the adapter removes rows by passing this same instance to
 * viewObjects.remove.
 */
class ChannelMessage(val message: UKMessage) : CustomViewObject {
    override fun getLayout(): Int {
        return R.layout.channel_message
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return ChannelMessageHolder(itemView)
    }

    class ChannelMessageHolder(itemView: View) : CustomHolder<ChannelMessage>(itemView) {
        override fun initFromObject(obj: ChannelMessage, parentAdapter: CustomAdapter?) {
            // Holders are recycled, so both validation views are hidden first and shown again only
            // when needed; otherwise a row reused from an unvalidated message would keep them.
            itemView.findViewById<CustomTextView>(R.id.invalidationView).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.validatelayout).visibility = View.GONE
            // A message that cannot be shown collapses the whole row, but binding still continues,
            // so the hidden row stays fully set up.
            if (obj.message.canShow()) {
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
            }
            if(!obj.message.isvalidate){
                itemView.findViewById<CustomTextView>(R.id.invalidationView).visibility = View.VISIBLE

                // The validate controls appear only for unvalidated messages, and only to global
                // admins or to users the event config lets administer the event; a null config or
                // event counts as false.
                if (UKUser.mainUser.isAdmin() || UKConfig.config?.event?.canAdminEvent() == true){
                    itemView.findViewById<ConstraintLayout>(R.id.validatelayout).visibility = View.VISIBLE
                }
            }
            itemView.findViewById<CustomButton>(R.id.deletebtn).setOnClickListener {
                UKChannelService.deleteMessage(obj.message.id!!, obj.message.channel!!.id!!) {
                    // With no parent adapter the deletion still happens on the service side, but
                    // no row is removed locally.
                    val parentAdapterNotNull = parentAdapter ?: return@deleteMessage
                    parentAdapterNotNull.viewObjects?.remove(obj)
                    parentAdapter.notifyDataSetChanged()
                }
            }
            itemView.findViewById<CustomButton>(R.id.validatebtn).setOnClickListener {
                // A message without a channel id makes the click do nothing, and the empty
                // callback leaves the list as it is after validation.
                UKChannelService.validateMessage(obj.message.channel?.id ?: return@setOnClickListener, obj.message.id!!) {
                }
            }

            // A null channel is treated as not anonymous.
            val anonym = obj.message.channel?.anonym ?: false
            if (!anonym) itemView.findViewById<CircleImageView>(R.id.picture_view).setOnClickListener {
                Navigation.findNavController(it).navigate(
                    R.id.action_global_userFragment,
                    bundleOf("userId" to obj.message.ownerId)
                )
            }

            // The type is uppercased, so "image" or "Image" also take the image path, and a null
            // or unknown type renders as text.
            when (obj.message.type?.uppercase()) {
                "IMAGE" -> {
                    itemView.findViewById<CustomTextView>(R.id.message_body).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.image_body).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.image_body).setOnClickListener {
                        // A null content opens the viewer with an empty string.
                        ImageActivity.start(it.context, obj.message.content ?: "")
                    }
                    obj.message.content?.let { itemView.findViewById<ImageView>(R.id.image_body).set(it) }
                }
                else -> {
                    itemView.findViewById<CustomTextView>(R.id.message_body).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.image_body).visibility = View.GONE
                    obj.message.content?.let { itemView.findViewById<CustomTextView>(R.id.message_body).text = it }
                }
            }

            if (!anonym) itemView.findViewById<CustomTextView>(R.id.name_text).text = obj.message.owner?.fullName ?: ""
            else itemView.findViewById<CustomTextView>(R.id.name_text).text = ""

            if (!anonym) {
                // Both null and empty picture URLs fall back to the default image, and anonymous
                // channels always use it.
                if (obj.message.owner?.pictureUrl != null && obj.message.owner?.pictureUrl != "") itemView.findViewById<CircleImageView>(R.id.picture_view)
                    .set(obj.message.owner?.pictureUrl) else itemView.findViewById<CircleImageView>(R.id.picture_view)
                    .set(R.drawable.default_user_image)
            }else{
                itemView.findViewById<CircleImageView>(R.id.picture_view)
                    .set(R.drawable.default_user_image)
            }

            // The timestamp must be an ISO-8601 instant for Instant.parse. It is shown in Paris
            // time as hours:minutes then day/month, and a missing value leaves the field
            // untouched.
            obj.message.mongooseCreatedAt?.let {
                val zdt = ZonedDateTime.ofInstant(Instant.parse(it), ZoneId.of("Europe/Paris"))
                itemView.findViewById<CustomTextView>(R.id.time_text).text =
                    zdt.format(DateTimeFormatter.ofPattern("HH:mm dd/MM"))
            }
            // The current user's own messages are mirrored; the inner views keep left-to-right text
            itemView.layoutDirection = if (obj.message.ownerId == UKUser.mainUser.id)
                View.LAYOUT_DIRECTION_RTL
            else
                View.LAYOUT_DIRECTION_LTR
            // These are reset on every bind because child views inherit the row's direction and
            // would otherwise flip with it.
            itemView.findViewById<ConstraintLayout>(R.id.validatelayout).layoutDirection = View.LAYOUT_DIRECTION_LTR
            itemView.findViewById<CustomTextView>(R.id.message_body).layoutDirection = View.LAYOUT_DIRECTION_LTR
            itemView.findViewById<ImageView>(R.id.image_body).layoutDirection = View.LAYOUT_DIRECTION_LTR
            itemView.findViewById<CustomTextView>(R.id.name_text).layoutDirection = View.LAYOUT_DIRECTION_LTR
            itemView.findViewById<CustomTextView>(R.id.time_text).layoutDirection = View.LAYOUT_DIRECTION_LTR
            // Returning true consumes the long press, so no click fires after it.
            itemView.findViewById<CardView>(R.id.message_card_view).setOnLongClickListener {
                parentAdapter?.let { this.onLongClick(obj, it) }
                true
            }
            // The image has its own click listener, so it needs its own long-press handler to
            // reach the same dialog.
            itemView.findViewById<ImageView>(R.id.image_body).setOnLongClickListener {
                parentAdapter?.let { this.onLongClick(obj, it) }
                true
            }
        }

        /**
         * Only the message owner or a global admin gets the dialog; event admins checked in
         * initFromObject are not considered here, and everyone else gets nothing, though the press
         * is still consumed.
         */
        private fun onLongClick(obj: ChannelMessage, adapter: CustomAdapter): Boolean {
            if (obj.message.ownerId == UKUser.mainUser.id || UKUser.mainUser.isAdmin()) {
                AlertDialog.Builder(itemView.context).apply {
                    setItems(
                        arrayOf(
                            localizedStrict("CHANNEL_MESSAGE_ADMIN_DELETE", "Supprimer le message")
                        )
                    ) { _, which ->
                        when (which) {
                            // The dialog has one entry, so index 0 is delete. A missing message or
                            // channel id makes it do nothing.
                            0 -> obj.message.id?.let {
                                obj.message.channel?.id?.let { channelId ->
                                    UKChannelService.deleteMessage(it, channelId) {
                                        adapter.viewObjects.remove(obj)
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }.show()
            }
            return true
        }
    }
}
