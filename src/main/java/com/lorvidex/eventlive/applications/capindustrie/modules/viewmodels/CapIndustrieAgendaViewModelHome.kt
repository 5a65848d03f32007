/*
 * Stores agenda lists per module for the home screen, using one observable entry per key from
 * CustomMapViewModel. refreshData ignores keys that are not modules. Otherwise it puts the full,
 * unfiltered list from CapIndustrieService into that module's entry, and on failure it only logs.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.viewmodels

import android.util.Log
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieAgendaObject
import com.lorvidex.eventlive.applications.capindustrie.modules.services.CapIndustrieService
import com.lorvidex.eventlive.customs.CustomMapViewModel
import com.lorvidex.eventlive.objects.UKConfig

class CapIndustrieAgendaViewModelHome: CustomMapViewModel<List<CapIndustrieAgendaObject>>() {

	override fun refreshData(key: Any) {
		if(key !is UKConfig.Companion.Module)
			return
		CapIndustrieService.getAllAgenda(
				{
					// Unlike the full agenda view model, entries are not filtered through show()
					// here.
					getValue(key).value = it
				},
				{ Log.d("ERROR", "ERROROROROR") }
		)
	}
}
