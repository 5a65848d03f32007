/*
 * Holds the list of agenda entries shown on the full agenda screen. refreshData asks
 * CapIndustrieService for every entry and keeps only the visible ones. The two initialize
 * overloads set the stored type, either directly or from a module's id. A failed request only
 * writes a log line and leaves the previous data in place.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewmodels

import android.util.Log
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieAgendaObject
import com.lorvidex.eventlive.applications.capindustrie.modules.services.CapIndustrieService
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.update

class CapIndustrieAgendaViewModel: CustomViewModel<List<CapIndustrieAgendaObject>>() {
	private lateinit var  module: UKConfig.Companion.Module
	private var type: String? = null

	fun initialize(module: UKConfig.Companion.Module){
		this.module = module
		// A module with a null id leaves any previously set type unchanged.
		this.module.id?.let { type = it }
	}

	fun initialize(type: String){
		this.type = type
	}

	override fun refreshData() {
		CapIndustrieService.getAllAgenda(
				{
					// Only entries whose show() is true are kept
					data.value = it?.filter { it.show() }
					data.update()
				},
				{
					Log.d("ERROR", "ERROROROROR")
				}
		)
	}
}
