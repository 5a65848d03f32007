/*
 * Holds one chat message from the server, with serializer names mapped to the server's underscore
 * keys. onInit finishes a parse from the raw JSON text by filling informations and resolving
 * channel, which are marked transient; Gson skips transient fields by default, so they are set
 * here instead. canShow decides visibility from the signed-in user, the event configuration and
 * the message's own isvalidate flag.
 */
package com.lorvidex.eventlive.modules.channel.objects

import android.util.Log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig

import kotlin.jvm.Transient

import kotlinx.serialization.Contextual
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import org.json.JSONArray
import org.json.JSONObject

@Serializable
data class UKMessage(
    @SerializedName("_id")
    @SerialName("_id")
    var id: String? = "",
    @SerializedName("mongoose_updated_at")
    @SerialName("mongoose_updated_at")
    var mongooseUpdatedAt: String? = "",
    @SerializedName("mongoose_created_at")
    @SerialName("mongoose_created_at")
    var mongooseCreatedAt: String? = "",
    @Required
    var isvalidate: Boolean = true,
    var appId: String? = "",
    var ownerId: String? = "",
    @Transient
    var channel: UKChannel? = UKChannel(),
    var content: String? = "",
    @SerializedName("__v")
    @SerialName("__v")
    var v: Int? = 0,
    @Contextual
    @Transient
    var informations: JSONObject? = JSONObject(),
    var type: String? = "",
    var read: List<String>? = emptyList()
): CustomSerializable {

    /**
     * owner is transient and nothing in this class assigns it, so it stays null unless set from
     * outside.
     */
    @Transient
    var owner: UKUser? = null



    /**
     * Returns false when the signed-in user has no id, so a null ownerId never matches a null user
     * id.
     */
    fun isMe() : Boolean {
        if(UKUser.mainUser.id != null) {
            if (UKUser.mainUser.id!! == ownerId)
                return true
        }
        return false
    }


    /**
     * Checks run in order and the first true wins, so a message with isvalidate false is still
     * shown to its author, to admin users and when the event config allows admin access.
     */
    fun canShow() : Boolean {
        if (isMe())
            return true

        if (UKUser.mainUser.isAdmin())
            return true

        if(UKConfig.config?.event?.canAdminEvent() == true)
            return true

        return isvalidate
    }


    override fun onInit(json: String) {
        val obj = JSONObject(json)
        // A missing or non-object informations key leaves an empty JSONObject instead of failing
        // the whole parse.
        informations = try { obj.getJSONObject("informations") } catch (e: java.lang.Exception) { JSONObject() }

        val objChannel = JSONObject(json)
        val objv = JSONObject(json)
        // "channel" may be an id string or a full object; the object form wins
        var value: Any = try { objv.getString("channel") } catch (e: java.lang.Exception) { "" }
        try {
            value = objChannel.getJSONObject("channel")
        } catch (e: java.lang.Exception) {
        }

        // Example: "channel":"abc" gives UKChannel(id = "abc"), while "channel":"" or a missing
        // channel key leaves parsed null, so channel becomes null.
        val valueStr = value.toString()

        // A bare id keeps the channel as that id; only the object form is parsed
        var parsed: Any? = (value as? String)?.takeIf { it.isNotEmpty() }?.let { UKChannel(id = it) }
        if (value is JSONObject) try {
            val parsedObj = Gson().fromJson<Any>(valueStr, object : TypeToken<UKChannel?>() {}.type)

            val array = try { JSONArray(valueStr) } catch (e: Exception) { null }

            if (array != null) {
                for (index in 0 until array.length()) {
                    val item = array.get(index) as JSONObject
                    val objIndexed = (parsedObj as? List<*>)?.get(index) as? CustomSerializable
                    objIndexed?.onInit(item.toString())
                }
            } else if (parsedObj is CustomSerializable) {
                parsedObj.onInit(valueStr)
            }

            parsed = parsedObj
        } catch (e: Exception) {
            // The error is logged with the raw channel text and swallowed, so onInit itself does
            // not throw here.
            Log.e("CustomSerializable", e.message + ":\n" + valueStr)
        }

        // If Gson or onInit throws on the object form, parsed stays null, so channel ends up null
        // rather than keeping its default.
        channel = parsed as UKChannel?
    }

    fun isClose() {

    }
}
