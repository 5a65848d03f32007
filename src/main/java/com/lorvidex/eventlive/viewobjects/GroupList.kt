/*
 * Describes a titled card of tags as a list item, built either from strings or from keywords,
 * whose non-null values become the strings. On bind, the holder shows the title and turns each
 * string into an ItemKeyword tag in the TagLayout. Only when onClick is set does the card become
 * clickable and show a tinted edit icon.
 */
package com.lorvidex.eventlive.viewobjects

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.keywords.viewobjects.ItemKeyword
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKGroup
import com.lorvidex.eventlive.objects.UKKeyword

class GroupList(
        val title: String,
        val groups: List<String>,
        val onClick: View.OnClickListener? = null
) : CustomViewObject {

    // The extra Unit parameter keeps this constructor's JVM signature distinct from the primary one
    constructor(title: String,
                keywords: List<UKKeyword>,
                onClick: View.OnClickListener? = null,
                parametreInutileSinonCaCompilePas: Unit = Unit): this(
            title = title,
            groups = keywords.asSequence().map { it.value}.filterNotNull().toList(),
            onClick = onClick)

    override fun getLayout(): Int = R.layout.keyword_list
    override fun getHolder(itemView: View): CustomHolder<*> =
            GroupsListHolder(itemView)

    class GroupsListHolder(itemView: View): CustomHolder<GroupList>(itemView) {

        override fun initFromObject(obj: GroupList, parentAdapter: CustomAdapter?) = itemView.run{
            // Both branches set the listener and the icon visibility, so a recycled holder keeps
            // no click state from an earlier item.
            if (obj.onClick != null) {
                itemView.setOnClickListener(obj.onClick)
                itemView.findViewById<ImageView>(R.id.keyword_edit).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.keyword_edit).setColorFilter(
                        UKConfig.config.mainColor ?: Color.BLACK)
            } else {
                itemView.setOnClickListener(null)
                itemView.isClickable = false
                itemView.findViewById<ImageView>(R.id.keyword_edit).visibility = View.GONE
            }
            itemView.findViewById<CustomTextView>(R.id.title_text).text = obj.title
            // Each string is looked up with UKGroup.find, and the tag shows the found group's
            // name. A string with no match still gives a tag, with an empty value, so three
            // strings always give three tags.
            itemView.findViewById<TagLayout>(R.id.tag_layout).viewObjects = (obj.groups.map { group ->
                ItemKeyword(UKKeyword(value = UKGroup.find(group)?.name ?: ""), UKConfig.config.mainColor ?: Color.BLACK)
            })
            Unit
        }
    }
}
