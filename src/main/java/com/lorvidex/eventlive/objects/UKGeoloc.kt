/*
 * Kotlinx-serialization model of a record with a nested location; every property is nullable and
 * has a default, so missing keys decode to the default.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UKGeoloc(
    @SerialName("__v")
    val v: Int? = 0,
    @SerialName("_id")
    val id: String? = "",
    val appId: String? = "",
    val location: Location? = Location(),
    @SerialName("mongoose_created_at")
    val mongooseCreatedAt: String? = "",
    @SerialName("mongoose_updated_at")
    val mongooseUpdatedAt: String? = "",
    val objectId: String? = "",
    val type: String? = ""
) {
    /**
     * The count and order of coordinates are not checked.
     */
    @Serializable
    data class Location(
        val coordinates: List<Double?>? = listOf(),
        val type: String? = ""
    )
}
