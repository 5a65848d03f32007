/*
 * Feeds idea box entries to observers through two paths, both fetching with UKIdeaBox.getAll and
 * assigning the result in its callback. refreshData with a key fills the per-key LiveData from the
 * base map, but only when the key is a config module. The no-argument refreshData fills _events,
 * which getLiveData returns.
 */
package com.lorvidex.eventlive.modules.ideabox.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorvidex.eventlive.customs.CustomMapViewModel
import com.lorvidex.eventlive.modules.ideabox.objects.UKIdeaBox
import com.lorvidex.eventlive.objects.UKConfig

class IdeaBoxViewModell: CustomMapViewModel<List<UKIdeaBox>>() {

    private var groups: List<String>? = null
    private val _events = MutableLiveData<List<UKIdeaBox>>()

    fun initialize(groups: List<String>?) {
        this.groups = groups
    }

    override fun getLiveData(): LiveData<List<UKIdeaBox>> {
        // The base result is dropped, so callers always observe _events.
        super.getLiveData()
        return _events
    }

    override fun refreshData(key: Any) {
        super.refreshData(key)
        if(key is UKConfig.Companion.Module) {
            UKIdeaBox.getAll { result ->
                getValue(key).value = result
            }
        }
    }

    override fun refreshData() {
        UKIdeaBox.getAll { result ->
            _events.value = result
        }
    }
}
