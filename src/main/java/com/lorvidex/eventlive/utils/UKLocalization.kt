/*
 * Holds one localization entry, whose text for each language lives in a JSONObject. The scalar
 * fields map to underscored JSON names for both Gson and kotlinx.serialization. onInit rebuilds
 * informations from the raw JSON, and getInformation reads one language's text from it.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.annotations.SerializedName
import com.lorvidex.eventlive.customs.CustomSerializable
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class UKLocalization(
    @SerializedName("_id")
    @SerialName("_id")
    var id: String? = "",

    @SerializedName("mongoose_updated_at")
    @SerialName("mongoose_updated_at")
    var mongooseUpdatedAt: String? = "",

    @SerializedName("mongoose_created_at")
    @SerialName("mongoose_created_at")
    var mongooseCreatedAt: String? = "",

    var key: String? = "",

    @SerializedName("__v")
    @SerialName("__v")
    var v: Int? = 0,

    // Skipped by Gson; filled in by onInit
    @kotlin.jvm.Transient
    @Contextual
    var informations: JSONObject? = JSONObject(),

) : CustomSerializable {

    fun getInformation(name: String) : String? {
        return try {
            // A missing name throws JSONException and a non-String value fails the cast, so both
            // give null.
            informations?.get(name) as String
        } catch (e: Exception) {
            null
        }
    }

    override fun onInit(json: String) {
        val jsonObject = JSONObject(json)
        this.informations = try {
            // If "informations" is absent or not an object, an empty object is kept, so every
            // later lookup gives null.
            jsonObject.getJSONObject("informations")
        } catch (e: Exception) {
            JSONObject()
        }
    }

}
