/*
 * Binds one time-slot row in a list: it shows the slot's start and end hours, tints a border line
 * with the configured main color, and styles the row from the slot's appointments. Appointments
 * are split by step value (1 and 0), and whether the main user's id appears in each group picks
 * between the available and greyed styles and which localized status label shows. The two style
 * helpers only set background and alpha, so whichever runs last decides the row's look.
 */
package com.lorvidex.eventlive.modules.appointment.viewholders

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.appointment.viewobjects.UKSlot
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.localizedParam
import com.lorvidex.eventlive.utils.localizedStrict

import org.jetbrains.anko.backgroundColor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class UkSlotHolder(itemView: View): CustomHolder<UKSlot>(itemView) {

    @SuppressLint("SetTextI18n")
    override fun initFromObject(obj: UKSlot, parentAdapter: CustomAdapter?) {
        itemView.setOnClickListener(obj.listener)

        val dateText = itemView.findViewById(R.id.date_text) as TextView
        dateText.text = "${getHour(obj.slot.first)} - ${getHour(obj.slot.second)}"

        val view = itemView.findViewById(R.id.border_line) as View
        view.backgroundColor = UKConfig.config.mainColor ?: Color.BLACK

        // Any step-1 appointment greys the row here; the branches below may set the style again.
        val slotsPreReserve = obj.appointments.filter { it.step == 1 }
        if (slotsPreReserve.isEmpty()) {
            setAvaible(itemView)
        }
        else {
            setNotAvaible(itemView)
        }

        val slotsConfirmed = obj.appointments.filter { it.step == 0 }
        // Step-0 appointments that list the main user's id; these decide between the count label
        // and the waiting label.
        val selfAppointmentPreReserve = slotsConfirmed.filter { it.users.contains(UKUser.mainUser.id ?: "") }
        if (slotsPreReserve.isEmpty()
            && slotsConfirmed.isEmpty()) {
            (itemView.findViewById(R.id.status_label) as TextView).isVisible = false
        }
        else {
            val selfAppointmentValidated = slotsPreReserve.filter { it.users.contains(UKUser.mainUser.id ?: "") }

            // With no step-1 appointments, the step-0 group decides the row; for example, two
            // step-0 appointments without the main user leave it available with a count of 2 in
            // the label.
            if (slotsPreReserve.isEmpty()) {
                if (slotsConfirmed.isEmpty()) {
                    (itemView.findViewById(R.id.status_label) as TextView).isVisible = false
                    setAvaible(itemView)
                }
                else {
                    // Others hold step-0 appointments but the main user does not, so the row stays
                    // selectable.
                    if (selfAppointmentPreReserve.isEmpty()) {
                        setAvaible(itemView)
                        (itemView.findViewById(R.id.status_label) as TextView).isVisible = true
                        (itemView.findViewById(R.id.status_label) as TextView).text = localizedParam("APPOINTMENT_PRE_RESERVED", mapOf("COUNT" to slotsConfirmed.size.toString()), "Pré réservé (${slotsConfirmed.size})")
                    }
                    else {
                        // The main user already has a step-0 appointment here, so the row is
                        // greyed and marked as waiting.
                        setNotAvaible(itemView)
                        (itemView.findViewById(R.id.status_label) as TextView).isVisible = true
                        (itemView.findViewById(R.id.status_label) as TextView).text = localizedStrict("APPOINTMENT_DEMANDE_IN_WAIT", "Demande en attente")
                    }
                }
            }
            else {
                // Any step-1 appointment greys the row; the label only tells whether the main user
                // is among its users.
                if (selfAppointmentValidated.isEmpty()) {
                    setNotAvaible(itemView)
                    (itemView.findViewById(R.id.status_label) as TextView).isVisible = true
                    (itemView.findViewById(R.id.status_label) as TextView).text = localizedStrict("APPOINTMENT_OCCUPED", "occupé")
                }
                else {
                    setNotAvaible(itemView)
                    (itemView.findViewById(R.id.status_label) as TextView).isVisible = true
                    (itemView.findViewById(R.id.status_label) as TextView).text = localizedStrict("APPOINTMENT_CONFIRMED", "confirmé")
                }
            }
        }
    }

    /**
     * Greyed, half-transparent look for slots that are taken or already requested.
     */
    fun setNotAvaible(view: View) {
        view.backgroundColor = Color.LTGRAY
        view.alpha = 0.5f
    }


    @SuppressLint("ResourceType")
    fun setAvaible(view: View) {
        // A color value of 0 is fully transparent, clearing the grey set by setNotAvaible when a
        // recycled row is reused.
        view.backgroundColor = 0
        view.alpha = 1.0f
    }


    //
    // Toolbox
    //

    @SuppressLint("SimpleDateFormat")
    fun getHour(date: Date): String {
        val dateFormat = SimpleDateFormat("HH:mm")
        dateFormat.timeZone = TimeZone.getTimeZone("Europe/Paris")
        // This assignment replaces the one above, so hours are formatted in the device's default
        // time zone.
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(date) ?: ""
    }
}
