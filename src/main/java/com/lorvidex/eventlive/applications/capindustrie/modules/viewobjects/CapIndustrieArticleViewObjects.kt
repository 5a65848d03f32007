/*
 * Puts one article into a CustomAdapter list. There its layout id serves as the view type, and
 * getHolder wraps the inflated row in a CapIndustrieArticleViewHolder.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieArticleObject
import com.lorvidex.eventlive.applications.capindustrie.modules.viewholders.CapIndustrieArticleViewHolder
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject

/**
 * One article in a list: obj is kept as article, onClick as listener.
 */
class CapIndustrieArticleViewObjects(
    obj: CapIndustrieArticleObject,
    onClick: View.OnClickListener
) : CustomViewObject {
    /**
     * The constructor parameters are not properties themselves, so these give outside code access
     * to them.
     */
    val article = obj
    val listener = onClick

    override fun getLayout(): Int = R.layout.capindustrie_article_thumbnail

    override fun getHolder(itemView: View): CustomHolder<*> = CapIndustrieArticleViewHolder(itemView)
}
