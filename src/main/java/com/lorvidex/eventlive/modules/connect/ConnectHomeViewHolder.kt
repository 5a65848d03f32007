/*
 * Binds the connect cell: the title shows the module text, background and title take the app-wide
 * colors, and a tap opens the login screen.
 */
package com.lorvidex.eventlive.modules.connect

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.objects.UKConfig

class ConnectHomeViewHolder(itemView: View): CustomHolder<ConnectHome>(itemView) {
    override fun initFromObject(obj: ConnectHome, parentAdapter: CustomAdapter?) {
        val titleText = itemView.findViewById<TextView>(R.id.title_text)
        titleText.text = obj.config.text
        val backView = itemView.findViewById<ConstraintLayout>(R.id.back_view)
        // Falls back to a white background and black title when the global config has no main
        // color or no color for text over it.
        backView.setBackgroundColor(UKConfig.config.mainColor ?: Color.WHITE)
        val titleTextColor = itemView.findViewById<TextView>(R.id.title_text)
        titleTextColor.setTextColor(UKConfig.config.colorOverMainColor ?: Color.BLACK)
        // The whole cell is the tap target, and each bind replaces any earlier listener on a
        // recycled view.
        itemView.setOnClickListener{
            itemView.context.startActivity(Intent(itemView.context, LoginActivity::class.java))
        }

    }
}
