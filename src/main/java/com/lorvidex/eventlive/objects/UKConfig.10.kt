/*
 * Models event appointment settings: an Appointment turns its date ranges into fixed-length slots
 * and checks, through its group pairs, whether the main user may ask a given user for an
 * appointment. UKConfig holds one Appointment, created by default.
 */
package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.mongooseParseAppointment
import kotlinx.serialization.Serializable
import java.util.Calendar
import java.util.Date

// Configuration of the event, including its appointment slots, dates and group checks.
@Serializable
class UKConfig {
    private val user: UserConfig? = null
    private val appointment: Appointment? = Appointment()

    @Serializable
    data class AppointmentGroups(var groupAsk: String? = null, var groupReceive: String? = null) {
        // Both fields hold comma-separated group lists; the result is true only when the main user
        // has an id and is in a groupAsk group, and the target user is in a groupReceive group.
        fun canAskAppointment(user: UKUser): Boolean {
            if (groupAsk == null || groupReceive == null || UKUser.mainUser.id == null) return false
            return UKUser.mainUser.isInGroups(groupAsk!!.split(",")) && user.isInGroups(groupReceive!!.split(","))
        }
    }

    @Serializable
    data class Appointment(
        var unique: Boolean? = true,
        var validate: Boolean? = true,
        var slot: String? = null,
        var groups: List<AppointmentGroups?>? = listOf(),
        var dates: List<AppointmentDate?>? = listOf()
    ) {

        // Splits each date range into consecutive slots of `slot` minutes.
        fun getAppointement(): List<Pair<Date, Date>> {
            val pairs: MutableList<Pair<Date, Date>> = mutableListOf()
            dates?.forEach {
                if (it == null) return@forEach
                val start = it.start?.mongooseParseAppointment() ?: return@forEach
                val end = it.end?.mongooseParseAppointment() ?: return@forEach
                // The slot is read as whole minutes via toInt.
                val slotValue = slot?.toInt() ?: return@forEach
                var s = start
                // Example: 09:00–10:00 with slot "25" gives 09:00–09:25, 09:25–09:50 and
                // 09:50–10:15, so the last slot may end after end.
                while (s < end) {
                    val calendar = Calendar.getInstance()
                    calendar.time = s
                    calendar.add(Calendar.MINUTE, slotValue)
                    val e = calendar.time
                    pairs.add(Pair(s, e))
                    s = e
                }
            }
            return pairs
        }

        /**
         * True once any group pair allows it; a null or empty list gives false.
         */
        fun canAskAppointment(user: UKUser): Boolean {
            groups?.forEach {
                if (it?.canAskAppointment(user) == true) {
                    return true
                }
            }
            return false
        }
    }

}
