/*
 * Stores article lists per module for the home screen. refreshData skips any key that is not a
 * module, writes the fetched list into that module's own entry, and on failure only logs, leaving
 * the entry unchanged.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewmodels

import android.util.Log
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieArticleObject
import com.lorvidex.eventlive.applications.capindustrie.modules.services.CapIndustrieService
import com.lorvidex.eventlive.customs.CustomMapViewModel
import com.lorvidex.eventlive.objects.UKConfig

class CapIndustrieArticleViewModelHome: CustomMapViewModel<List<CapIndustrieArticleObject>>() {
	override fun refreshData(key: Any) {
		if(key !is UKConfig.Companion.Module)
			return
		CapIndustrieService.getAllArticle(
				{
					getValue(key).value = it
				},
				{ Log.d("ERROR", "ERROROROROR") }
		)
	}
}
