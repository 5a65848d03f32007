/*
 * Keeps a sorted event list for the screen, fetched through UKEvent.getAll with the group filter
 * and ordered by dateBegin. Results go either to this class's own list or to the per-key LiveData
 * the base class keeps for a module key.
 */
package com.lorvidex.eventlive.modules.event.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorvidex.eventlive.customs.CustomMapViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.objects.UKConfig

class EventViewModel : CustomMapViewModel<List<UKEvent>>() {
    private val _events = MutableLiveData<List<UKEvent>>()
    private var groups: List<String>? = null

    /**
     * Call this before any refresh so that getAll sees the filter; a null list is passed on to
     * getAll as it stands.
     */
    fun initialize(groups: List<String>?) {
        this.groups = groups
        groupFilter = groups
    }

    override fun getLiveData(): LiveData<List<UKEvent>> {
        // The base call still runs for its own work, but observers get _events, which only
        // refreshData() fills.
        super.getLiveData()
        return _events
    }

    override fun refreshData(key: Any) {
        super.refreshData(key)
        // Keys that are not modules still reach the base refresh but trigger no fetch here.
        if (key is UKConfig.Companion.Module) {
            UKEvent.getAll(groupFilter) {
                getValue<List<UKEvent>>(key).value = it.sortedBy { it.dateBegin }
            }
        }
    }

    override fun refreshData() {
        UKEvent.getAll(groupFilter) {
            _events.value = it.sortedBy { it.dateBegin }
        }
    }
}
