/*
 * Publishes the pictures matching the inherited groupFilter: refreshData fetches them and replaces
 * the observed list with them in reversed order.
 */
package com.lorvidex.eventlive.modules.PhotoWall.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture

open class UkPicturesViewModel: CustomViewModel<List<UkPicture>>() {
    private val _pictures = MutableLiveData<List<UkPicture>>()
    override fun getLiveData(): LiveData<List<UkPicture>> {
        // The parent's result is discarded; observers receive this class's own list.
        super.getLiveData()
        return _pictures
    }

    override fun refreshData() {
        UkPicture.getAll(groupFilter) {
            _pictures.value = it.reversed()
        }
    }
}
