/*
 * Serves the appointments for one id through LiveData. init stores the id, and it should run
 * before refreshData. refreshData then loads them via UKAppointment.getAll and sets them on the
 * LiveData that getLiveData returns.
 */
package com.lorvidex.eventlive.modules.appointment.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment

class AppointmentViewModel : CustomViewModel<List<UKAppointment>>() {

    //
    // Properties
    //

    var id: String = ""
    private val _appointments = MutableLiveData<List<UKAppointment>>()


    //
    // Inits
    //

    fun init(id: String) {
        this.id = id
    }


    //
    // Override
    //

    override fun getLiveData(): LiveData<List<UKAppointment>> {
        super.getLiveData()
        return _appointments
    }

    override fun refreshData() {
        UKAppointment.getAll(id) {
            // Each load replaces the whole list; observers get the new list, not a merge.
            _appointments.value = it
        }
    }
}
