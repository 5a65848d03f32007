/*
 * Models a chat channel read from JSON, with Gson names for the stored fields and a free-form
 * informations object that onInit fills separately. Helper methods read flags and the title out of
 * informations, check membership and pick the newest loaded message. The companion's
 * getOrCreateWithIds looks up a channel by participant ids and, when none is found, creates one
 * and adds each participant, reporting through one callback. Messages and otherUser are transient,
 * so lastMessage returns null until messages is assigned.
 */
package com.lorvidex.eventlive.modules.channel.objects

import android.view.View
import androidx.navigation.Navigation
import com.google.gson.annotations.SerializedName
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.mongooseParse
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class UKChannel(
    @SerializedName("_id") var id: String? = "",
    @SerializedName("mongoose_updated_at") var mongooseUpdatedAt: String? = "",
    @SerializedName("mongoose_created_at") var mongooseCreatedAt: String? = "",
    var appId: String? = "",
    @SerializedName("__v") var v: Int? = 0,
    @Contextual @Transient var informations: JSONObject? = JSONObject(),
    var type: Int? = 0,
    var participants: List<Participant?>? = listOf()
) : CustomSerializable {

    override fun onInit(json: String) {
        // informations is transient, so it is rebuilt from the raw JSON here; a missing or
        // non-object "informations" key leaves an empty object instead of throwing.
        val parsed = JSONObject(json)
        informations = try { parsed.getJSONObject("informations") } catch (e: Exception) { JSONObject() }
    }

    @Transient var messages: List<UKMessage>? = null
    @Transient var otherUser: UKUser? = null

    @Serializable
    data class Participant(
        var id: String? = "",
        var type: String? = "",
        @SerializedName("_id") var objectId: String? = ""
    )

    var anonym: Boolean = false

    fun isParticipating(userId: String): Boolean {
        // Only entries whose type is exactly "USER" count; a null participants list gives false.
        return participants?.firstOrNull { it?.id == userId && it?.type == "USER" } != null
    }

    fun lastMessage(): UKMessage? {
        // Ascending sort by parsed creation date puts the newest message last; messages whose date
        // parses to null sort first, and an empty list gives null.
        return messages?.sortedBy { it.mongooseCreatedAt?.mongooseParse() }?.let {
            if (it.isNotEmpty()) it.last() else null
        }
    }

    fun validateMessage(): Boolean {
        // The cast throws when the key is missing or not a Boolean, so both cases read as false.
        return (try { informations?.get("validateMessage") as Boolean } catch (e: Exception) { null }) ?: false
    }

    companion object {
        @JvmStatic
        fun getOrCreateWithIds(ids: List<String>, type: String, callback: ((UKChannel?) -> Unit)) {
            UKChannelService.getWithParticipantsIds(ids, { it ->
                if (it == null || it.isEmpty()) {
                    UKChannelService.createChannel(JSONObject(), false, { c ->
                        var failed = false
                        ids.forEach { id ->
                            UKChannelService.addParticipant(type, id, c?.id ?: "", {
                                // Each add is started without waiting for the others; success is
                                // reported only once a response lists as many participants as ids,
                                // e.g. 2 ids report when the channel holds 2 participants.
                                if (it?.participants?.size == ids.size) {
                                    callback(it)
                                }
                            }, {
                                // The failed flag makes the first failure report the created
                                // channel once and silences later failures.
                                if (!failed) {
                                    failed = true
                                    callback(c)
                                }
                            })
                        }

                    }, { callback(null) })
                } else {
                    callback(it.first())
                }
            }, { callback(null) })
        }
    }

    fun navigateToFragment(view: View) {
        Navigation.findNavController(view)
            .navigate(R.id.action_global_channelFragment, bundleOf("channelId" to id))
    }

    fun close(): Boolean {
        // Follows the validateMessage rule for the "close" key.
        return (try { informations?.get("close") as Boolean } catch (e: Exception) { null }) ?: false
    }

    val name: String?
        get() {
            // Null when "title" is missing or not a String.
            return try { informations?.get("title") as String } catch (e: Exception) { null }
        }
}
