/*
 * Describes a single line of informational text for a list, together with its color, and binds
 * both into the item_message_info layout through its holder.
 */
package com.lorvidex.eventlive.viewobjects

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

data class MessageInfo(
    val text: String,
    val color: Int = Color.BLACK
): CustomViewObject {

    companion object {
        /**
         * Uses the configured main color and falls back to black when the config has none, the
         * same value as the constructor's default.
         */
        @JvmStatic fun createFromConfig(text: String): MessageInfo {
            return MessageInfo(text, UKConfig.config.mainColor ?: Color.BLACK)
        }
    }

    override fun getHolder(itemView: View): CustomHolder<*> {
        return MessageInfoHolder(itemView)
    }

    override fun getLayout(): Int {
        return R.layout.item_message_info
    }

    class MessageInfoHolder(itemView: View): CustomHolder<MessageInfo>(itemView) {
        override fun initFromObject(obj: MessageInfo, parentAdapter: CustomAdapter?) {
            // Text and color are both set on every bind, so a recycled view never keeps an earlier
            // message's color.
            itemView.findViewById<TextView>(R.id.info_message).text = obj.text
            itemView.findViewById<TextView>(R.id.info_message).setTextColor(obj.color)
        }
    }

}
