/*
 * Wraps a UKObject and exposes fields stored in its informations JSON as Kotlin properties. The
 * companion asks UKObjectService for objects under the "ukPicture" type and wraps each result in a
 * UkPicture before passing it to the caller. Every companion callback runs only when the service
 * hands back a non-null result.
 */
package com.lorvidex.eventlive.modules.PhotoWall.objects

import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import org.json.JSONArray

class UkPicture(val obj: UKObject) {
    val type = "ukPicture"

    // The getter always reads from the object's informations; the setter only keeps the value locally.
    var url: String = ""
        get() {
            // A null informations, a missing "url" key or a non-String value all end up returning
            // "", because the thrown exception is caught and turned into null.
            obj.informations?.apply {
                val value = try {
                    this.get("url") as String
                } catch (e: Exception) {
                    null
                }
                value?.let {
                    return it
                }
            }
            return ""
        }
        set(value) {
            field = value
        }
    /**
     * Works the same way as url: the getter never returns the value that was set, only what is in
     * informations.
     */
    var userId: String = ""
        get() {
            obj.informations?.apply {
                val value = try {
                    this.get("userId") as String
                } catch (e: Exception) {
                    null
                }
                value?.let {
                    return it
                }
            }
            return ""
        }
        set(value) {
            field = value
        }
    var like: List<String>
        get() {
            // If informations is null or "idUserLike" is absent or not a JSONArray, the getter
            // returns an empty list.
            val value = obj.informations?.let {
                try {
                    it.get("idUserLike") as JSONArray
                } catch (e: Exception) {
                    null
                }
            } ?: return emptyList()
            // Entries whose getString throws are dropped, so the result can be shorter than the
            // stored array.
            return (0 until value.length()).mapNotNull {
                try {
                    value.getString(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        set(value) {
            val array = JSONArray(value)
            // Replaces the entire array rather than merging into it; when informations is null,
            // nothing is stored.
            obj.informations?.put("idUserLike", array)
        }

    companion object {
        val type = "ukPicture"

        @JvmStatic
        private fun initObjects(objects: List<UKObject>) = objects.map { UkPicture(it) }


        @JvmStatic
        fun getAllEvent(eventId: String, onResponse: (objects: List<UkPicture>) -> Unit) {
            UKObjectService.search(type, "eventId", eventId, true) {
                // When the service returns null, onResponse is never called, so the caller gets no
                // signal that the call failed.
                if(it != null) onResponse(initObjects(it))
            }
        }

        @JvmStatic
        fun getAll(groups:List<String>?, onResponse: (objects: List<UkPicture>) -> Unit) {
            UKObjectService.getAll(type,groups) {
                if(it != null) onResponse(initObjects(it))
            }
        }

        @JvmStatic
        fun getByIds(ids: List<String>, onResponse: (objects: List<UkPicture>) -> Unit) {
            UKObjectService.getByIds(type, ids) {
                if(it != null) onResponse(initObjects(it))
            }
        }

        @JvmStatic
        fun getById(id: String, onResponse: (obj: UkPicture) -> Unit) {
            UKObjectService.getById(type, id) {
                if(it != null) onResponse(UkPicture(it))
            }
        }

        @JvmStatic
        fun create(url: String, userId:String, onResponse: (obj: UkPicture) -> Unit) {
            // Only url and userId are sent, so a newly created picture has no idUserLike array and
            // like returns an empty list.
            val params:HashMap<String,String> = hashMapOf("url" to url, "userId" to userId)
            UKObjectService.createObject(type, params) {
                if(it != null) onResponse(UkPicture(it))
            }
        }
    }

}
