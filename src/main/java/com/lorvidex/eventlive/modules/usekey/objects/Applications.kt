/*
 * Models an application record with its contact details and third-party keys as nested data
 * classes readable by both kotlinx.serialization and Gson. Every property is nullable with a
 * default, so a missing key yields an empty string, zero, false or a default nested object, while
 * an explicit null stays null.
 */
package com.lorvidex.eventlive.modules.usekey.objects

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Applications(
    @SerialName("__v")
    val v: Int? = 0,
    @SerializedName("_id")
    @SerialName("_id")
    val id: String? = "",
    val apiKey: String? = "",
    val description: String? = "",
    val informations: Informations? = Informations(),
    @SerialName("mongoose_created_at")
    val mongooseCreatedAt: String? = "",
    @SerialName("mongoose_updated_at")
    val mongooseUpdatedAt: String? = "",
    val name: String? = "",
    val superAdmin: Boolean? = false
) {

    @Serializable
    data class Informations(
        val configLink: String? = "",
        val logo: String? = "",
        @SerializedName("logo_fr") val logoFr: String? = "",
        @SerializedName("logo_en") val logoEn: String? = "",
        @SerializedName("logo_nl") val logoNl: String? = "",
        val description: String? = "",
        val email: String? = "",
        val facebooklink: String? = "",
        val invitecode: String? = "",
        val linkedinlink: String? = "",
        val name: String? = "",
        val onesignal: Onesignal? = Onesignal(),
        val phone: String? = "",
        val pictureUrl: String? = "",
        val twitterlink: String? = "",
        val website: String? = "",
        val xconfig: Xconfig? = Xconfig()
    ) {
        @Serializable
        data class Onesignal(
            val apiKey: String? = "",
            val appId: String? = ""
        )

        /**
         * An absent xconfig key gives an instance whose fields are all empty strings.
         */
        @Serializable
        data class Xconfig(
            val branchlive: String? = "",
            val branchtest: String? = "",
            val linkedinappid: String? = "",
            val linkedinclient: String? = "",
            val linkedinclientsecret: String? = "",
            val twitterconsumer: String? = "",
            val twittersecret: String? = ""
        )
    }
}
