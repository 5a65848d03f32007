/*
 * Wraps a generic UKObject as an external link record and finds or creates such records through
 * UKObjectService. Every result comes back through a callback, never as a return value. getLink
 * first calls searchLink. Only when that finds nothing does it call create, and it then turns the
 * record's id into a fixed invitation address followed by that id.
 */
package com.lorvidex.eventlive.modules.externalLink.`object`

import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService

class UKExternalLink(val obj: UKObject) {
    companion object {
        val type = "ukExternalLink"

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<UKExternalLink> {
            return objects.map { object1 -> UKExternalLink(object1) }
        }

        @JvmStatic
        public fun searchLink(id: String, onResponse: (UKExternalLink?) -> Unit) {
            // Searches records of this type whose "id" field equals the given id; only the first
            // match is wrapped, and a null or empty result gives null.
            UKObjectService.search(UKExternalLink.type, "id", id, false, { objects ->
                if (objects != null && objects.size > 0) {
                    onResponse(UKExternalLink(objects[0]))
                } else {
                    onResponse(null)
                }
            })
        }

        @JvmStatic
        fun create(type: String, id: String, onResponse: (UKExternalLink?) -> Unit) {
            // The request carries the app's apiKey and appId from the global config, sent as empty
            // strings when they are not set.
            val body = mapOf(
                "type" to type,
                "apiKey" to (UKConfig.getConfig().apiKey ?: ""),
                "appId" to (UKConfig.getConfig().appId ?: ""),
                "id" to id
            )
            UKObjectService.createObject(UKExternalLink.type, body, {
                if (it == null) {
                    onResponse(null)
                } else {
                    onResponse(UKExternalLink(it))
                }
            })
        }

        // Uses the existing link for this id, or creates one when none is found
        @JvmStatic
        public fun getLink(type: String, id: String, onResponse: (String?) -> Unit) {
            // The search matches on id alone, so type is used only when a new record has to be
            // created.
            UKExternalLink.searchLink(id) {
                if (it == null) {
                    UKExternalLink.create(type, id) {
                        // A failed create or a created object with no id both yield a null
                        // address.
                        val linkId = it?.obj?.id
                        if (linkId != null) {
                            onResponse("https://admin.invitations.example/invitation/" + linkId)
                        } else {
                            onResponse(null)
                        }
                    }
                } else {
                    // A found record with no id yields null rather than creating another record.
                    if (it.obj.id != null) {
                        onResponse("https://admin.invitations.example/invitation/" + it.obj.id)

                    } else {
                        onResponse(null)
                    }
                }
            }
        }
    }
}
