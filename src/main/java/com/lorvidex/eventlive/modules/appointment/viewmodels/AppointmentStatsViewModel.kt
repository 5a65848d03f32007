/*
 * Serves appointment statistics to observers through LiveData. refreshData fetches every stat
 * through UKAppointment.getAllStats and sets the result on the private MutableLiveData that
 * getLiveData returns, so each refresh reaches current observers.
 */
package com.lorvidex.eventlive.modules.appointment.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment

class AppointmentStatsViewModel : CustomViewModel<List<UKAppointment>>() {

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
        UKAppointment.getAllStats {
            // Setting value requires the main thread, so this callback must be delivered there.
            _appointments.value = it
        }
    }
}
