package com.lorvidex.eventlive.viewobjects

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.keywords.viewobjects.ItemKeyword
import com.lorvidex.eventlive.objects.UKKeyword
import com.lorvidex.eventlive.utils.mongooseParse
import com.lorvidex.eventlive.utils.set
import java.util.Date

/**
 * One linked user or object in a profile's horizontal lists: picture, name and keyword tags
 * (subTitle). status is the last update date of a user, shown as the presence dot; tintImage
 * tints the picture (icons) with tintValue.
 */
class UserInfo(
    val text: String,
    val tintValue: Int,
    val subTitle: List<UKKeyword>,
    val picture: String,
    val onClick: View.OnClickListener,
    val status: String? = null,
    val tintImage: Boolean = false
) : CustomViewObject {

    override fun getLayout(): Int = R.layout.item_user_info

    override fun getHolder(itemView: View): CustomHolder<*> = UserInfoHolder(itemView)

    class UserInfoHolder(itemView: View) : CustomHolder<UserInfo>(itemView) {
        override fun initFromObject(obj: UserInfo, parentAdapter: CustomAdapter?) = with(itemView) {
            setOnClickListener(obj.onClick)
            findViewById<CustomTextView>(R.id.text_view).text = obj.text
            findViewById<CircleImageView>(R.id.picture_view).setImageDrawable(null)
            findViewById<CircleImageView>(R.id.picture_view).set(obj.picture)
            if (obj.tintImage) {
                findViewById<CircleImageView>(R.id.picture_view).setColorFilter(obj.tintValue)
            } else {
                findViewById<CircleImageView>(R.id.picture_view).clearColorFilter()
            }
            // Presence dot as on the user cards: green up to 2 h since the last update, orange up
            // to 24 h, hidden otherwise or without a status.
            val age = obj.status?.mongooseParse()?.let { Date().time - it.time } ?: -1L
            findViewById<ImageView>(R.id.pastille).visibility = View.VISIBLE
            when (age) {
                in 0..(1000 * 3600 * 2) -> findViewById<ImageView>(R.id.pastille).setColorFilter(Color.parseColor("#43b581"))
                in (1000 * 3600 * 2 + 1)..(1000 * 3600 * 24) -> findViewById<ImageView>(R.id.pastille).setColorFilter(Color.parseColor("#faa61a"))
                else -> findViewById<ImageView>(R.id.pastille).visibility = View.GONE
            }
            findViewById<TagLayout>(R.id.tag_layout).viewObjects = obj.subTitle.map { ItemKeyword(it, obj.tintValue) }
        }
    }
}
