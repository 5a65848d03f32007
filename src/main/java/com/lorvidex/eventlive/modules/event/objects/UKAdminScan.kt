/*
 * Wraps a custom object that describes an admin scan and exposes typed getters over its
 * informations map. Each getter falls back to a default instead of failing.
 */
package com.lorvidex.eventlive.modules.event.objects

import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.utils.mongooseParse
import java.util.Date

class UKAdminScan(config: UKConfig.CustomObject, obj: UKObject) : ObjectCustom(config, obj) {

    fun getEventId(): String {
        // Returns "" when the map is null, the key is absent or null, or the value is not a
        // String. A failed cast throws and is caught, so the number 42 under "eventId" also gives
        // "".
        return obj.informations?.let { map ->
            try {
                map["eventId"] as String?
            } catch (e: Exception) {
                null
            }
        } ?: ""
    }

    fun getUserId(): String {
        return obj.informations?.let { map ->
            try {
                map["userId"] as String?
            } catch (e: Exception) {
                null
            }
        } ?: ""
    }

    fun getProfilePicture(): String {
        return obj.informations?.let { map ->
            try {
                map["profilePicture"] as String?
            } catch (e: Exception) {
                null
            }
        } ?: ""
    }

    fun getFirstName(): String {
        return obj.informations?.let { map ->
            try {
                map["firstName"] as String?
            } catch (e: Exception) {
                null
            }
        } ?: ""
    }

    fun getLastName(): String {
        return obj.informations?.let { map ->
            try {
                map["lastName"] as String?
            } catch (e: Exception) {
                null
            }
        } ?: ""
    }

    /**
     * Reads "date" as a string and parses it with mongooseParse. When the map, the key or the
     * string value is missing, the current time is returned, so a scan without a date looks as if
     * it happened now.
     */
    fun getDate(): Date {
        return obj.informations?.let { map ->
                try {
                    map["date"] as String?
                } catch (e: Exception) {
                    null
                }
            }?.let { value ->
                mongooseParse(value)
            } ?: Date()
    }
}
