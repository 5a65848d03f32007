/*
 * Holds the article list for the full articles screen. refreshData fetches every article from
 * CapIndustrieService and publishes it unchanged. The initialize overloads record a type, taken
 * from a module id when that id is not null. Errors are only logged, so the earlier list stays
 * visible.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewmodels

import android.util.Log
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieArticleObject
import com.lorvidex.eventlive.applications.capindustrie.modules.services.CapIndustrieService
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.update

class CapIndustrieArticleViewModel: CustomViewModel<List<CapIndustrieArticleObject>>() {
	private lateinit var module: UKConfig.Companion.Module
	private var type: String? = null

	fun initialize(module: UKConfig.Companion.Module){
		this.module = module
		this.module.id?.let { type = it }
	}

	fun initialize(type: String){
		this.type = type
	}

	override fun refreshData() {
		CapIndustrieService.getAllArticle(
				{
					// The list is kept as received, with no visibility filter, and a null result
					// stays null.
					data.value = it
					data.update()
				},
				{
					Log.d("ERROR", "ERROROROROR")
				}
		)
	}


}
