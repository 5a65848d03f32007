/*
 * Wraps a stored answer object and creates new ones: create builds an informations JSON of user
 * id, answer values and question id and saves it under the ukReponse type.
 */
package com.lorvidex.eventlive.modules.sondage.objects

import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import org.json.JSONArray
import org.json.JSONObject

/**
 * One user's answer to a UKQuestion: the chosen choices, the text or the rating, as strings.
 */
class UKReponse(obj: UKObject) {
    val obj: UKObject = obj

    companion object {
        val type = "ukReponse"

        @JvmStatic
        fun create(userId: String, values: List<String>, questionId: String, onResponse: (reponse: UKReponse) -> Unit) {
            val informations = JSONObject()
            informations.put("userId", userId)
            informations.put("values", JSONArray(values))
            informations.put("questionId", questionId)
            // onResponse runs only when the service returns an object; a null result calls
            // nothing.
            UKObjectService.createObjectJSON(type, informations, { obj: UKObject? ->
                obj?.let { obj -> onResponse(UKReponse(obj)) }
            })
        }
    }
}
