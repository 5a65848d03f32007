/*
 * Wraps a stored UKObject as a survey question and reads each field from the object's informations
 * JSON on every access. getByID loads the object through UKObjectService under the companion's
 * type name and hands back the wrapper. The getters turn absent informations, a missing key or a
 * wrong JSON type into "" or an empty list. The reponses setter writes ids back into the same
 * informations.
 */
package com.lorvidex.eventlive.modules.sondage.objects

import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import org.json.JSONArray

/**
 * One question of a survey (UKSondage.questions holds the ids). type is "0" multiple choice, "1"
 * single choice, "2" free text, "3" rating; reponses holds the ids of the UKReponse objects given.
 */
class UKQuestion(obj: UKObject) {
    val obj: UKObject = obj

    companion object {
        /**
         * The collection name getByID passes to the service; inside the companion, type means this
         * value, not the question's type property.
         */
        val type = "ukQuestion"

        @JvmStatic
        fun getByID(id: String, onResponse: (question: UKQuestion) -> Unit) {
            // onResponse is never called when no object comes back for the id.
            UKObjectService.getById(type, id, { obj: UKObject? ->
                obj?.let { obj -> onResponse(UKQuestion(obj)) }
            })
        }
    }

    /**
     * Read fresh on each get: a missing key (get throws) or a non-string value such as 3 (the cast
     * throws) both give "".
     */
    var titre: String = ""
        get() {
            val value = obj.informations?.let { obj ->
                try {
                    obj.get("titre") as String
                } catch (e: java.lang.Exception) {
                    null
                }
            }
            return value ?: ""
        }

    var type: String = ""
        get() {
            val value = obj.informations?.let { obj ->
                try {
                    obj.get("type") as String
                } catch (e: java.lang.Exception) {
                    null
                }
            }
            return value ?: ""
        }

    var choix: List<String> = listOf()
        get() = strings("choix")

    /**
     * The setter replaces the whole "reponses" array in informations, does nothing when
     * informations is null, and makes no service call.
     */
    var reponses: List<String>
        get() = strings("reponses")
        set(value) {
            obj.informations?.let { obj ->
                obj.put("reponses", JSONArray(value))
            }
        }

    /**
     * A missing key or a non-array value gives an empty list; elements that getString cannot read
     * are skipped, so the result may be shorter than the stored array.
     */
    private fun strings(key: String): List<String> {
        val value = obj.informations?.let { obj ->
            try {
                obj.get(key) as JSONArray
            } catch (e: java.lang.Exception) {
                null
            }
        }
        val objects = mutableListOf<String>()
        value?.let {
            for (i in 0 until value.length()) {
                try {
                    value.getString(i)?.let { obj ->
                        objects.add(obj)
                    }
                } catch (e: java.lang.Exception) {

                }
            }
        }
        return objects.toList()
    }
}
