/*
 * Fetches all docs of one type through UKDoc.getAll and publishes them, sorted by index, through
 * LiveData.
 */
package com.lorvidex.eventlive.modules.doc.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.doc.objects.UKDoc

class DocViewModel: CustomViewModel<List<UKDoc>>() {
    private val _docs = MutableLiveData<List<UKDoc>>()
    override fun getLiveData(): LiveData<List<UKDoc>> {
        super.getLiveData()
        // The result of super is discarded, and _docs is returned instead.
        return _docs
    }


    var type = ""

    /**
     * Must be called before refreshData so that the fetch uses this type.
     */
    fun init(type: String) {
        this.type = type
    }


    override fun refreshData() {
        UKDoc.getAll(type) { docs ->
            _docs.value = docs.sortedBy { it.index }
        }
    }
}
