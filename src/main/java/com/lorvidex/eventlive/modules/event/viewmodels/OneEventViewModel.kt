/*
 * Loads one event by id into the inherited data holder. init must run before refreshData, or
 * reading the unset lateinit id throws.
 */
package com.lorvidex.eventlive.modules.event.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent

class OneEventViewModel : CustomViewModel<UKEvent>() {
    private lateinit var id: String

    fun init(id: String) {
        this.id = id
    }

    override fun refreshData() {
        UKEvent.getById(id) {
            data.value = it
        }
    }
}
