/*
 * Describes one article thumbnail list item. The adapter asks it for a layout resource and for a
 * holder built on the inflated view; that holder then binds the article and the optional listener.
 */
package com.lorvidex.eventlive.modules.articles.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.articles.objects.UKArticle
import com.lorvidex.eventlive.modules.articles.viewholders.UkArticleThumbnailHolder

class UKArticleThumbnail(
        var article : UKArticle,
        var listener : View.OnClickListener? = null
) : CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<out CustomViewObject> =
        UkArticleThumbnailHolder(itemView)

    override fun getLayout(): Int = R.layout.ukarticle_thumbnail
}
