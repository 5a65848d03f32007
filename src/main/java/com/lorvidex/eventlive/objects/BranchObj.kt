/*
 * Serializable record of type, feature and channel; its JSON data is left out of serialization and
 * is filled only by onInit.
 */
package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.customs.CustomSerializable

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import org.json.JSONObject

@Serializable
data class BranchObj(
    @Transient
    var data: JSONObject? = JSONObject(),
    var type: Int? = 0,
    var feature: String? = "",
    var channel: String? = "",
) : CustomSerializable {
    override fun onInit(json: String) {
        val obj = JSONObject(json)
        // A missing or non-object data entry sets data to null instead of throwing.
        try {
            data = obj.get("data") as JSONObject
        } catch (e: Exception) {
            data = null
        }

    }
}
