/*
 * Holds one notification record that both Gson and kotlinx.serialization can map to and from JSON,
 * with every field nullable and defaulted.
 */
package com.lorvidex.eventlive.modules.notifications

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys like "_id" and "__v" carry both annotations so either library reads the same JSON key;
 * other fields use their property names.
 */
@Serializable
data class UKNotification (
    @SerializedName("_id")
    @SerialName("_id")
    var id: String? = "",

    @SerializedName("mongoose_updated_at")
    @SerialName("mongoose_updated_at")
    var mongooseUpdatedAt: String? = "",

    @SerializedName("mongoose_created_at")
    @SerialName("mongoose_created_at")
    var mongooseCreatedAt: String? = "",

    var appId: String? = "",
    var userId: String? = "",
    var onesignalId: String? = "",
    var content: String? = "",

    @SerializedName("__v")
    @SerialName("__v")
    var v: Int? = 0,

    var date: String? = ""
)
