/*
 * Binds a half-width square cell. It shows a lock overlay to signed-out users when the config asks
 * for it, then sets the title, the cropped image and the object's click handler.
 */
package com.lorvidex.eventlive.modules.custom

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.setCrop

class HalfSquareHolder(itemView: View): CustomHolder<HalfSquareViewObject>(itemView) {
    override fun initFromObject(obj: HalfSquareViewObject, parentAdapter: CustomAdapter?) {
        // previewNotLogin is a string, so only the exact value "true" counts. Both branches set
        // visibility because a recycled view may still carry the other state.
        if(obj.config.previewNotLogin == "true" && !UKUser.mainUser.isLogin()) {
            val layout = itemView.findViewById<ConstraintLayout>(R.id.lockview)
            layout.visibility = View.VISIBLE
        } else {
            val layout = itemView.findViewById<ConstraintLayout>(R.id.lockview)
            layout.visibility = View.GONE
        }
        val titleText = itemView.findViewById<TextView>(R.id.title_text)
        titleText.text = obj.config.titleValue
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        imageView.setCrop(obj.config.imageValue)
        itemView.setOnClickListener(obj.homeOnClick)
    }

}
