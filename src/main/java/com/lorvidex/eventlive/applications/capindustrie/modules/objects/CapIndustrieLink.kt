/*
 * Wraps a UKObject and reads its state, user and agenda from the object's informations map. Each
 * read falls back to an empty string when the map or key is missing. The companion builds a type
 * string "CILinkAgenda_<agenda>", creates or fetches objects of that type through UKObjectService,
 * and wraps them before the callback runs. The callback is skipped when the service returns null.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.objects

import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService

class CapIndustrieLink(val obj: UKObject) {

    // The state may be stored either as a String or as an Int
    val state: String
        get() {
            val stateString = obj.informations?.let {
                // A failed cast gives null here so that the Int read below is tried.
                try { it.get("state") as String } catch (e: Exception) { null }
            }
            if (stateString != null) {
                return stateString
            }

            val stateInt = obj.informations?.let {
                try { it.get("state") as Int } catch (e: Exception) { null }
            }
            if (stateInt != null) {
                // For example, a stored 1 is returned as "1".
                return stateInt.toString()
            }
            // This is reached when informations is null, the key is absent, or the value is
            // neither a String nor an Int.
            return ""
    }

    fun setState(value: String){
        // Nothing is written when informations is null.
        obj.informations?.put("state", value)
    }

    val user: String
        get() = obj.informations?.let {
            try { it.get("user") as String } catch (e: Exception) { null }
        } ?: ""

    val agenda: String
        get() = obj.informations?.let {
            try { it.get("agenda") as String } catch (e: Exception) { null }
        } ?: ""

    companion object {

        @JvmStatic
        fun create(agenda: String, user: String, onResponse: (CapIndustrieLink) -> Unit) {
                val dataSend: MutableMap<String, String> = hashMapOf()
                // A new link always starts with state "1".
                dataSend["state"] = "1"
                dataSend["user"] = user
                dataSend["agenda"] = agenda
                // For example, agenda "42" gives type "CILinkAgenda_42".
                UKObjectService.createObject(type=type+"_"+agenda, informations = dataSend, onResponse = {
                    it?.let { it -> onResponse(CapIndustrieLink(it) ) }
                })
            }

        @JvmStatic
        fun getAll(id: String, onResponse: (List<CapIndustrieLink>) -> Unit) {
            // This builds the same type string as create, so passing an agenda id lists the links
            // created for it.
            UKObjectService.getAll(type+"_"+id, null, onResponse = {
                it?.let { it1 -> onResponse(CapIndustrieLink.initObjects(it1)) }

            })
        }

        private val allWait: ArrayList<CapIndustrieLink> = arrayListOf()
        private val allValidate: ArrayList<CapIndustrieLink> = arrayListOf()

        const val type = "CILinkAgenda"

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<CapIndustrieLink> {
            return objects.map {
                CapIndustrieLink(it)
            }
        }

    }
}
