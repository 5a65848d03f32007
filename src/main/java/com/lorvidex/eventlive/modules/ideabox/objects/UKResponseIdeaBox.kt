/*
 * Wraps a generic UKObject as a response record that holds a user string and an integer response,
 * stored under a collection name built from the type plus an id. The companion fetches or creates
 * records through UKObjectService and wraps each result in this class. The accessors read the
 * object's informations map and fall back to defaults.
 */
package com.lorvidex.eventlive.modules.ideabox.objects

import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import org.json.JSONObject

class UKResponseIdeaBox(val obj: UKObject) {
    companion object {
        val type = "ukResponseIdeaBox"

        var all = arrayListOf<UKResponseIdeaBox>()

        @JvmStatic
        private fun initObjects(objs: List<UKObject>) : List<UKResponseIdeaBox> {
            return objs.map { UKResponseIdeaBox(it) }
        }

        @JvmStatic
        fun getAll(id: String, onResponse: (List<UKResponseIdeaBox>) -> Unit) {
            // The collection name joins the type and id, so id "42" gives "ukResponseIdeaBox_42".
            // If the service returns null, onResponse is never called.
            UKObjectService.getAll("${type}_${id}", null, { objs ->
                objs?.let {
                    onResponse(initObjects(objs))
                }
            })
        }

        @JvmStatic
        fun create(response: Int, id: String, user: String, onResponse: (UKResponseIdeaBox) -> Unit) {
            val obj   = JSONObject()
            obj.put("user", user)
            obj.put("response", response)

            UKObjectService.createObjectJSON("${type}_${id}", obj, { obj ->
                obj?.let {
                    onResponse(UKResponseIdeaBox(obj))
                }
            })
        }
    }

    fun getUser(): String {
        // Returns "" when informations is null, the key is missing, or the value is not a String.
        return obj.informations?.let { infos ->
            try { infos["user"] as String } catch (ex: Exception) { null }
        } ?: ""
    }

    fun getResponse(): Int {
        // Falls back to 0 in the same cases, so a stored 0 cannot be told apart from a missing
        // value.
        return obj.informations?.let { infos ->
            try { infos["response"] as Int } catch (ex: Exception) { null }
        } ?: 0
    }

    fun setResponse(value: Int) {
        // Only changes the in-memory map and does nothing if informations is null. Nothing here
        // sends the change back through the service.
        obj.informations?.let { infos ->
            infos.put("response", value)
        }
    }
}
