/*
 * Wraps a generic UKObject as an appointment and reads and writes its fields in the object's
 * informations map. The companion functions fetch or create appointments through UKObjectService
 * and wrap each returned UKObject. Getters fall back to 0, an empty string, an empty list or the
 * current time when the map is null, a key is missing or a value has the wrong type. Setters do
 * nothing when the map is null. Derived values such as userRespond, otherUser and the formatted
 * times are recomputed from users, userAsk, start and end on each read, so they reflect writes at
 * once.
 */
package com.lorvidex.eventlive.modules.appointment.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.mongooseAppointmentFormat
import com.lorvidex.eventlive.utils.mongooseAppointmentParse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class UKAppointment(val obj: UKObject)
{
    val type: String = "ukAppointment"

    var step: Int
        get()
        {
            val info = obj.informations ?: return 0
            // A value stored as something other than Int makes the cast throw, and the getter then
            // returns 0.
            return try { info["step"] as Int } catch (e: Exception) { null } ?: 0
        }
        set(value) {
            obj.informations?.put("step", value)
        }

    var start: Date
        get() {
            // When the map is missing, or mongooseAppointmentParse returns null, start becomes the
            // current time, so reading it never fails.
            val info = obj.informations ?: return mongooseAppointmentParse("") ?: Date()
            return mongooseAppointmentParse(try { info["dateDebut"] as String } catch (e: Exception) { null } ?: "") ?: Date()
        }
        set(value) {
            obj.informations?.put("dateDebut", mongooseAppointmentFormat(value))
        }

    var end: Date
        get() {
            val info = obj.informations ?: return mongooseAppointmentParse("") ?: Date()
            return mongooseAppointmentParse(try { info["dateFin"] as String } catch (e: Exception) { null } ?: "") ?: Date()
        }
        set(value) {

            obj.informations?.put("dateFin", mongooseAppointmentFormat(value))
        }

    var userAsk: String
        get() {
            val info = obj.informations ?: return ""
            return try { info["userAsk"] as String } catch (e: Exception) { null } ?: ""
        }
        set(value) {
            obj.informations?.put("userAsk", value)
        }

    var userRespond: String = ""
        get() {
            // Returns the first participant who is not userAsk. For users [a, b] with userAsk a,
            // the result is b. If every entry equals userAsk, or the list is empty, the result is
            // "".
            for (id in users)
                if (id != userAsk) return id
            return ""
        }

    var otherUser: String = ""
        get()
        {
            // If the main user has no id, the result is "" and users is never scanned.
            val mainUser = UKUser.mainUser.id ?: return ""
            for (id in users)
                if (id != mainUser)
                    return id
            return ""
        }

    var users: List<String>
        get() {
            val info = obj.informations
            // The safe cast turns a non-array value under "users" into an empty list rather than
            // an exception.
            val array = try { info?.get("users") as? JSONArray } catch (e: Exception) { null } ?: return listOf()
            val list = ArrayList<String>()
            for (i in 0 until array.length())
                // Entries for which getString throws are skipped, so the list can be shorter than
                // the stored array.
                list.add(try { array.getString(i) } catch (e: Exception) { null } ?: continue)
            return list
        }
        set(value) {
            val array = JSONArray(value)
            obj.informations?.put("users", array)
        }

    /**
     * Uses the formatter's default time zone, so a start of 14:05 local time gives "14:05".
     */
    var hourBegin: String = ""
        get() = SimpleDateFormat("HH:mm", Locale.FRENCH).format(start)

    var hourEnd: String = ""
        get() = SimpleDateFormat("HH:mm", Locale.FRENCH).format(end)

    var day: String = ""
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(start)

    var horaire: String = ""
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.FRENCH).format(start)

    companion object
    {
        val type: String = "ukAppointment"

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<UKAppointment> = ArrayList<UKAppointment>(objects.size).apply { for (obj in objects) add(UKAppointment(obj)) }

        @JvmStatic
        fun getAll(userId: String, onResponse: (List<UKAppointment>) -> Unit) = UKObjectService.getAppointmentWithUserId(userId, { onResponse(initObjects(it ?: return@getAppointmentWithUserId)) })

        @JvmStatic
        fun getAllStats(onResponse: (List<UKAppointment>) -> Unit) = UKObjectService.getAll(type, null, { onResponse(initObjects(it ?: return@getAll)) })

        @JvmStatic
        fun getById(id: String, onResponse: (UKAppointment) -> Unit) = UKObjectService.getById(type, id, { onResponse(UKAppointment(it ?: return@getById)) })

        @JvmStatic
        fun getByIds(ids: List<String>, onResponse: (List<UKAppointment>) -> Unit) = UKObjectService.getByIds(type, ids, { onResponse(ArrayList<UKAppointment>(it?.size ?: return@getByIds).apply { for (obj in it) add(UKAppointment(obj)) }) })

        @JvmStatic
        fun create(start: Date, end: Date, users: List<String>, onResponse: (UKAppointment) -> Unit) = HashMap<String, Any>().run {
            UKObjectService.createObjectJSON(UKAppointment.type, JSONObject().apply {
                put("dateDebut", mongooseAppointmentFormat(start))
                put("dateFin", mongooseAppointmentFormat(end))
                put("userAsk", UKUser.mainUser.id ?: "")
                // step starts at 1 only when the appointment config exists and validate is
                // explicitly false. A missing config, or validate true or null, gives 0.
                if (UKConfig.config.appointment?.validate == false) put("step", 1)
                else put("step", 0)
                val jsonArray = JSONArray()
                // The list is stored as given, and the creator recorded in userAsk is not added to
                // it.
                users.forEach { jsonArray.put(it) }
                put("users", jsonArray)
            },
            {
                onResponse(UKAppointment(it ?: return@createObjectJSON))
            })
        }
    }
}
