/*
 * Shows a channel as a list card with its title, a preview of its latest message and the sender's
 * picture, plus tap navigation and admin-only deletion on long press. The adapter gets the layout
 * and holder from ItemChannelCard, and ItemChannelCardHolder.initFromObject then fills the reused
 * view and sets its listeners. After a delete, the card is removed from the parent adapter's list
 * and the adapter is refreshed.
 */
package com.lorvidex.eventlive.modules.channel.viewobjects

import android.app.AlertDialog
import android.view.View
import androidx.navigation.Navigation
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.mongooseParse
import com.lorvidex.eventlive.utils.set

class ItemChannelCard(val channel: UKChannel, val type: String): CustomViewObject {
    override fun getLayout(): Int
        = R.layout.item_channel_card

    override fun getHolder(itemView: View) = ItemChannelCardHolder(itemView)

    class ItemChannelCardHolder(itemView: View): CustomHolder<ItemChannelCard>(itemView)
    {
        override fun initFromObject(obj: ItemChannelCard, parentAdapter: CustomAdapter?) {
            // Holders are reused, so every field is reset first; without this, a card with no
            // title or messages would keep another channel's text or picture.
            itemView.findViewById<CustomTextView>(R.id.title_text).text = ""
            itemView.findViewById<CustomTextView>(R.id.last_message_text).text = ""
            itemView.findViewById<CircleImageView>(R.id.last_message_picture).setImageResource(R.drawable.default_user_image)
            // Type 1 channels take the title from the "title" entry of informations, and a missing
            // or non-String value is caught and leaves the title blank; other types show the other
            // user's full name.
            if (obj.channel.type == 1)
            {
                obj.channel.informations?.let { informations ->
                    val title = try { informations["title"] as String } catch(e: java.lang.Exception) { null }
                    title?.let {
                        itemView.findViewById<CustomTextView>(R.id.title_text).text = it
                    }
                }
            }
            else
            {
                obj.channel.otherUser?.fullName?.let {
                    itemView.findViewById<CustomTextView>(R.id.title_text).text = it
                }
            }
            // Messages are sorted ascending by parsed creation date and the last one is shown;
            // sortedBy puts null keys first, and an empty list skips the block so the defaults
            // stay.
            obj.channel.messages?.let { messages ->
                messages.sortedBy { it.mongooseCreatedAt?.mongooseParse() }.takeIf { it.isNotEmpty() }?.let { orderedMessages ->
                    val lastMessage = orderedMessages.last()
                    lastMessage.owner?.pictureUrl?.let {
                        itemView.findViewById<CircleImageView>(R.id.last_message_picture).set(it)
                    }
                    lastMessage.content?.let { content ->
                        if (lastMessage.type == "IMAGE")
                            itemView.findViewById<CustomTextView>(R.id.last_message_text).text = "Image"
                        else
                            itemView.findViewById<CustomTextView>(R.id.last_message_text).text = content
                    }
                }
            }
            itemView.setOnClickListener {
                // A null channel id is sent as an empty string.
                Navigation.findNavController(it).navigate(R.id.action_global_channelFragment, bundleOf("type" to obj.type, "channelId" to (obj.channel.id ?: "")))
            }
            // Admins can delete the channel with a long press
            itemView.setOnLongClickListener {
                // For non-admins no dialog opens, but the listener still returns true and consumes
                // the long press.
                if (UKUser.mainUser.isAdmin) {
                    val options = arrayOf(localizedStrict("CHANNEL_MESSAGE_ADMIN_DELETE", "Supprimer le forum"))

                    val popupMenu: AlertDialog.Builder = AlertDialog.Builder(it.context)
                    popupMenu.setItems(options) { dialog, option ->
                        if (option == 0) {
                            // The card is removed only inside this callback, matching the view
                            // object against obj with ==.
                            UKChannelService.deleteChannel(obj.channel.id ?: "", { _ ->
                                parentAdapter?.let { it.viewObjects?.firstOrNull { it == obj }?.let { viewObject ->
                                    it.viewObjects?.remove(viewObject)
                                } }
                                // The adapter is refreshed even when no matching view object was
                                // found.
                                parentAdapter?.notifyDataSetChanged()
                            })
                        }
                    }
                    popupMenu.show()
                }

                true
            }
        }
    }
}
