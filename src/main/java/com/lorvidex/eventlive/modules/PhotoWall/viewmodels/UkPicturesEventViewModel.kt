/*
 * Holds the pictures of one event: init stores the event id and empties the list, and refreshData
 * fetches that event's pictures and publishes them in reversed order.
 */
package com.lorvidex.eventlive.modules.PhotoWall.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture

class UkPicturesEventViewModel: UkPicturesViewModel() {
    private val _pictures = MutableLiveData<List<UkPicture>>()
    var eventId: String = ""
    override fun getLiveData(): LiveData<List<UkPicture>> {
        // The parent's result is discarded; observers receive this class's list.
        super.getLiveData()
        return _pictures
    }

    override fun refreshData() {
        UkPicture.getAllEvent(eventId) {
            _pictures.value = it.reversed()
        }
    }

    fun init(id: String) {
        eventId = id
        _pictures.value = listOf<UkPicture>()
    }
}
