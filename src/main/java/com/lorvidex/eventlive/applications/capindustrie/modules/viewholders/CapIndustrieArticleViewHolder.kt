/*
 * Binds one article to a list row by setting its title, loading a cropped logo image or a default
 * image, and attaching the item's click listener. getPicture turns the article's logo name into a
 * URL, and initFromObject falls back to the default image when that URL is null.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewholders

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieArticleObject
import com.lorvidex.eventlive.applications.capindustrie.modules.viewobjects.CapIndustrieArticleViewObjects
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.utils.setCrop

class CapIndustrieArticleViewHolder(itemView: View): CustomHolder<CapIndustrieArticleViewObjects>(itemView) {

	override fun initFromObject(obj: CapIndustrieArticleViewObjects, parentAdapter: CustomAdapter?) {

		val imageArticle = itemView.findViewById<ImageView>(R.id.image_article)
		val titleArticle = itemView.findViewById<TextView>(R.id.title_article)
		titleArticle.text = obj.article.titre



			// Null when the article has no logo name.
			val strUrl = getPicture(obj.article)
			// A missing picture makes Uri.parse fail, which falls back to the default image
			try {
				val uri = Uri.parse(strUrl)
				itemView.findViewById<ImageView>(R.id.image_article).setCrop(uri.toString())
			} catch (e: Exception){
				val uri = Uri.parse("https://www.sample-events.example/IMG/utiles/article_no_logo.jpg")
				itemView.findViewById<ImageView>(R.id.image_article).setCrop(uri.toString())
			}


		itemView.setOnClickListener(obj.listener)
	}

	/**
	 * Article logos live under logo_actus rather than the agenda's logo folder, so "b.jpg" becomes
	 * ".../IMG/logo_actus/b.jpg". A null or empty name returns null.
	 */
	fun getPicture(article: CapIndustrieArticleObject): String?{
		if(article.logo != null && article.logo!!.isNotEmpty()){
			return "https://www.sample-events.example/IMG/logo_actus/${article.logo}"
		}
		return null
	}
}
