/*
 * Represents one generic backend record whose content sits in a JSON `informations` map, and
 * forwards save, delete, favorite and unfavorite calls for it to UKObjectService. getInformations
 * reads a field in the current locale when one is present. The favorite methods may replace the
 * UKFavorite store with the list the server returns, then report this object's entry back to the
 * caller.
 */
package com.lorvidex.eventlive.objects

import android.util.Log
import com.google.gson.annotations.SerializedName
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.UKLocalizationManager
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class UKObject (
    @SerializedName("_id") @SerialName("_id") var id: String? = "",
    @SerializedName("mongoose_updated_at") @SerialName("mongoose_updated_at") var mongooseUpdatedAt: String? = "",
    @SerializedName("mongoose_created_at") @SerialName("mongoose_created_at") var mongooseCreatedAt: String? = "",
    var appId: String? = "",
    var type: String? = "",
    @SerializedName("__v") @SerialName("__v") var v: Int? = 0,
    @Contextual var informations: JSONObject? = JSONObject()
) {
    /**
     * Properties declared in the class body are left out of the data class's equals, hashCode,
     * toString and copy.
     */
    @Transient var keywords: List<UKKeyword>? = null
    var ukgeoloc: UKGeoloc? = null
    var distance: String? = null

    fun getInformations(id: String): String? {
        val userLocationIso = UKLocalizationManager.getCurrentIso()
        var jsonV: String? = null
        this.informations?.let {
            // With id "title" and ISO "fr", this looks up "title_fr"; a missing key or a
            // non-String value throws and becomes null.
            jsonV = try {
                it.get(id + "_" + userLocationIso) as String

            } catch (e: Exception) {
                null
            }
        }
        // An empty localized value counts as absent, so the bare key is used instead.
        jsonV?.let { if (it.isNotEmpty()) { return jsonV } }
        return this.informations?.let {
            try { it.get(id) as String } catch (e: Exception) { null }
        }
    }

    fun save(callback : () -> Unit) {
        // A null `informations` throws here before any request is sent; a null type or id is sent
        // as an empty string.
        UKObjectService.updateObject(type = this.type ?: "", id = this.id ?: "", informations = this.informations!!,
            onResponse = {callback() }, onFailure = {Log.d("FAILLURE", "SONDAGE  faillure")})
    }

    fun delete(callback: () -> Unit) {
        UKObjectService.deleteById(type = this.type ?: "", id = this.id ?: "", onResponse = {callback()}, onFailure = {})
    }

    fun favorite (callback: (UKFavorite?) -> Unit) {
        UKObjectService.favoriteObject(type = this.type ?: "", id = this.id ?: "", onResponse = {
            if (it != null) {
                // A non-null response replaces the whole favorites store, not just this entry.
                val favorites = UKFavorite.initObjects(objects = it)
                UKFavorite.setAll(favorites = ArrayList(favorites))
            }
            val favorite = UKFavorite.getAll().firstOrNull { it.id.equals(this.id) }
            callback(favorite)
        }, onFailure = {

            val favorite = UKFavorite.getAll().firstOrNull { it.id.equals(this.id) }
            callback(favorite)
            Log.d("FAILLURE", "Favorite  faillure")
        })
    }

    fun unfavorite(callback: (UKFavorite?) -> Unit) {
        UKObjectService.unfavoriteObject(type = this.type ?: "", id = this.id ?: "", onResponse = {
            if (it != null) {
                val favorites = UKFavorite.initObjects(objects = it)
                UKFavorite.setAll(favorites = ArrayList(favorites))
            }
            callback(null)
        }, onFailure = {
            val favorite = UKFavorite.getAll().firstOrNull { it.id.equals(this.id) }
            callback(favorite)
            Log.d("FAILLURE", "Favorite  faillure")
        })
    }
}
