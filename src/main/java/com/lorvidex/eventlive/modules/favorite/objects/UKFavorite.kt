package com.lorvidex.eventlive.modules.favorite.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import org.json.JSONObject

class UKFavorite(val obj: UKObject) {
    companion object {
        val type = "ukFavorite"

        @get:JvmName("allValue")
        @set:JvmName("assignAll")
        var all = arrayListOf<UKFavorite>()

        @JvmStatic
        fun getAll(): ArrayList<UKFavorite> = all

        @JvmStatic
        fun setAll(favorites: ArrayList<UKFavorite>) {
            all = favorites
        }

        @JvmStatic
        fun initObjects(objects:List<UKObject>): List<UKFavorite> {
            return objects.map { UKFavorite(it) }
        }

        @JvmStatic
        fun getAll(onResponse:(List<UKFavorite>) -> Unit) {
            // Favorites are stored per user under "ukFavorite_<userId>", or under "ukFavorite_"
            // when the main user has no id.
            UKObjectService.getAll(
                type + "_" + (UKUser.mainUser.id ?: ""),
                null,
                onRespond = { objects ->
                    objects?.let {
                        onResponse(initObjects(objects))
                    }
                }
            )
        }

        @JvmStatic
        fun reloadAll(callback:() -> Unit) {
            getAll() { list ->
                all = ArrayList(list)
                callback()
            }
        }

        @JvmStatic
        fun create(type:String, id:String, onResponse:(UKFavorite) -> Unit) {
            val informations = JSONObject()
            informations.put("type", type)
            informations.put("id", id)
            UKObjectService.createObjectJSON (
                objectType = UKFavorite.type + "_" + (UKUser.mainUser.id ?: ""),
                informations = informations,
                onRespond = { obj ->
                    obj?.let {
                        onResponse(UKFavorite(obj))
                    }
                }
            )
        }
    }

    val type:String
        get() {
            obj.informations?.let {informations ->
                val type = try { informations["type"] as String} catch (e:Exception) { null }
                type?.let {
                    return it
                }
            }

            return ""
        }

    val id:String
        get() {
            obj.informations?.let {informations ->
                val id = try { informations["id"] as String} catch (e:Exception) { null }
                id?.let {
                    return it
                }
            }

            return ""
        }
}
