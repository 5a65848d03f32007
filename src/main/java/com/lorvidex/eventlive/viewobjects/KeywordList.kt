/*
 * Shows a titled block of keywords as tags in a list item. The view object holds the title, the
 * keyword strings and an optional click listener, and its holder binds them into the keyword_list
 * layout. The adapter takes the layout id and holder from the object and then calls
 * initFromObject, which tints the edit icon and builds one ItemKeyword per string for the
 * TagLayout.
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
import com.lorvidex.eventlive.objects.UKKeyword

/**
 * The second constructor takes UKKeyword objects and keeps only their non-null values, in their
 * original order.
 */
class KeywordList(
    val title: String,
    val keywords: List<String>,
    val onClick: View.OnClickListener ?= null
): CustomViewObject {

    // The trailing Unit parameter keeps this constructor's JVM signature distinct from the primary one
    constructor(title: String, keywords: List<UKKeyword>, onClick: View.OnClickListener? = null, parametreInutileSinonCaCompilePas: Unit = Unit) : this(
        title,
        keywords.asSequence().map { it.value }.filterNotNull().toList(),
        onClick
    )

    override fun getHolder(itemView: View): CustomHolder<*> {
        return KeywordListHolder(itemView)
    }

    override fun getLayout(): Int {
        return R.layout.keyword_list
    }

    class KeywordListHolder(itemView: View): CustomHolder<KeywordList>(itemView) {
        override fun initFromObject(obj: KeywordList, parentAdapter: CustomAdapter?) {
            with(itemView) {
                setOnClickListener(obj.onClick)
                findViewById<ImageView>(R.id.keyword_edit).setColorFilter(UKConfig.config.mainColor ?: Color.BLACK)
                // The edit icon is hidden when no listener is given, so it appears only on
                // clickable lists.
                findViewById<ImageView>(R.id.keyword_edit).visibility = if (obj.onClick == null) View.GONE else View.VISIBLE
                findViewById<CustomTextView>(R.id.title_text).text = obj.title
                // Each string becomes a new UKKeyword holding only its value, tinted with the
                // configured main color, or black when none is set.
                findViewById<TagLayout>(R.id.tag_layout).viewObjects =
                    obj.keywords.map { keyword ->
                        ItemKeyword(UKKeyword(
                            value = keyword
                        ), UKConfig.config.mainColor ?: Color.BLACK)
                    }
            }
        }
    }

}
