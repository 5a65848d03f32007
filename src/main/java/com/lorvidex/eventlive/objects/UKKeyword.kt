/*
 * Keyword record that maps the same JSON keys for both Gson and kotlinx.serialization, so either
 * library reads the underscore-prefixed fields.
 */
package com.lorvidex.eventlive.objects

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to an empty string or 0; value has no
 * annotation and keeps its own name.
 */
@Serializable
data class UKKeyword (
    @SerializedName("_id")
    @SerialName("_id")
    var id: String ? = "",
    @SerializedName("mongoose_updated_at")
    @SerialName("mongoose_updated_at")
    var mongooseUpdatedAt: String ? = "",
    @SerializedName("mongoose_created_at")
    @SerialName("mongoose_created_at")
    var mongooseCreatedAt: String ? = "",
    var value: String ? = "",
    @SerializedName("__v")
    @SerialName("__v")
    var v: Int ? = 0
)
