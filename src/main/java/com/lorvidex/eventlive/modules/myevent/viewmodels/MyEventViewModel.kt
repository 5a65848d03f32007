/*
 * Loads events and keeps only those whose participants include the main user's id.
 * refreshData(key) writes the result into the per-module value for a module key, while
 * refreshData() writes it into the single list that getLiveData returns. That list stays empty
 * until refreshData() is called.
 */
package com.lorvidex.eventlive.modules.myevent.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lorvidex.eventlive.customs.CustomMapViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig

class MyEventViewModel : CustomMapViewModel<List<UKEvent>>() {

    private var groups: List<String>? = null
    private val _events = MutableLiveData<List<UKEvent>>()

    fun initialize(groups: List<String>?) {
        this.groups = groups
    }

    override fun getLiveData(): LiveData<List<UKEvent>> {
        super.getLiveData()
        return _events
    }

    override fun refreshData(key: Any) {
        super.refreshData(key)
        (key as? UKConfig.Companion.Module)?.run {
            UKEvent.getAll(null) { value ->
                this@MyEventViewModel.getValue(key).value = value.filter {
                    // When the main user has no id, the elvis gives false for every event, so an
                    // empty list is published.
                    UKUser.mainUser.id?.let(it.participants::contains) ?: false
                }
            }
        }
    }

    override fun refreshData() {
        UKEvent.getAll(groupFilter) { value ->
            _events.value = value.filter {
                UKUser.mainUser.id?.let(it.participants::contains) ?: false
            }
        }
    }
}
