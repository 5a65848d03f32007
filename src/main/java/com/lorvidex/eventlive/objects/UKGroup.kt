/*
 * Wraps a UKObject as a group whose four string fields are read live from the object's
 * informations map, and keeps a companion cache of groups. Fetch methods ask UKObjectService for
 * objects of type "ukGroup" and wrap each result. reloadAll replaces the cache, and find then
 * searches it. When the service returns null, no callback runs.
 */
package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.services.UKObjectService

class UKGroup(val obj: UKObject) {
    val type = "ukGroup"

    // The getters read from the object's informations; the assigned value is not returned.
    var index: String = ""
        get() {
            return obj.informations?.let {
                try {
                    // A missing key makes the cast of null throw, as does a non-String value; the
                    // catch turns either into null, so the getter yields "".
                    it["index"] as String
                } catch (e: Exception) {
                    null
                }
            } ?: ""
        }

    var parentId: String = ""
        get() {
            return obj.informations?.let {
                try {
                    it["parentId"] as String
                } catch (e: Exception) {
                    null
                }
            } ?: ""
        }

    var channelId: String = ""
        get() {
            return obj.informations?.let {
                try {
                    it["channelId"] as String
                } catch (e: Exception) {
                    null
                }
            } ?: ""
        }

    var name: String = ""
        get() {
            return obj.informations?.let {
                try {
                    it["name"] as String
                } catch (e: Exception) {
                    null
                }
            } ?: ""
        }

    companion object {
        var type = "ukGroup"
            private set
        /**
         * Empty until a reloadAll response arrives, so find returns null before then.
         */
        var all = arrayListOf<UKGroup>()

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<UKGroup> {
            return objects.map {
                UKGroup(it)
            }
        }


        @JvmStatic
        fun getAll(onResponse: (List<UKGroup>) -> (Unit)) {
            UKObjectService.getAll(type, groups = null, onResponse = { res ->
                res?.let {
                    onResponse(initObjects(res))
                }

            })
        }

        @JvmStatic
        fun reloadAll(callback: () -> Unit) {
            getAll {
                // Copies the wrapped list into a new ArrayList, so later changes to the cache do
                // not touch the list passed to the callback.
                all = ArrayList(it)
                callback()
            }
        }

        @JvmStatic
        fun find(id: String): UKGroup? {
            return all.find {
                // Compares the id with each group's index field, and the first match wins.
                it.index == id
            }
        }

        @JvmStatic
        fun getById(id: String, onResponse: (UKGroup) -> (Unit)) {
            UKObjectService.getById(type, id, onResponse = { res ->
                res?.let {
                    onResponse(UKGroup(res))
                }
            })
        }


        @JvmStatic
        fun getByIds(ids: List<String>, onResponse: (List<UKGroup>) -> (Unit)) {
            UKObjectService.getByIds(type, ids, onResponse = { datas ->
                datas?.let {
                    val objects = datas.map { data ->
                        UKGroup(data)
                    }
                    onResponse(objects)
                }
            })
        }
    }


}
