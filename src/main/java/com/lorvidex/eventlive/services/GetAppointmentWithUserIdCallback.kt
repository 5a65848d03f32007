/*
 * Decodes a Retrofit string response into a list of UKObject items using
 * GetAppointmentWithUserIdTypeToken. After Gson builds the typed list, the same body is parsed as
 * an org.json array. Each CustomSerializable item is then initialized with the JSON of the element
 * at its index. UKObjectService.initObjects gets the list and the raw body before onSuccess is
 * called. Failed HTTP statuses and transport errors go to onFailure.
 */
package com.lorvidex.eventlive.services

import android.util.Log

import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKObject

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetAppointmentWithUserIdCallback(
    private val onFailure: (Throwable) -> Unit,
    private val onSuccess: (ArrayList<UKObject>?) -> Unit
): Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        // Transport failures skip all parsing and go straight to the caller.
        this.onFailure(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: " + call.request().method() + " " + call.request().url() + "}")
        if (response.isSuccessful) {
            val jsonString = response.body() ?: ""
            var result: Any? = null
            try {
                // Builds typed items; the raw org.json parse below supplies each item's own text
                // for onInit.
                val decoded: Any? = Gson()
                    .fromJson<Any>(jsonString, GetAppointmentWithUserIdTypeToken().type)
                val array: JSONArray? = try {
                    // A body that is not a JSON array throws here, so array becomes null and the
                    // loop is skipped.
                    JSONArray(jsonString)
                } catch (e: Exception) {
                    null
                }
                if (array != null) {
                    // Each decoded item initializes itself from its own JSON object
                    for (i in 0 until array.length()) {
                        val obj = array.get(i) as JSONObject
                        // The safe casts make this null when Gson did not return a list or the
                        // item is not CustomSerializable, and onInit is then skipped.
                        val item = (decoded as? List<*>)?.get(i) as? CustomSerializable
                        item?.onInit(obj.toString())
                    }
                } else if (decoded is CustomSerializable) {
                    decoded.onInit(jsonString)
                }
                // Left null if Gson, the element cast or any onInit threw.
                result = decoded
            } catch (e: Exception) {
                Log.e("CustomSerializable", e.message + ":\n" + jsonString)
            }
            if (result == null) {
                Log.d("WebService", "Error parsing json:\n" + jsonString)
            }
            Log.d("WebService", "parsing jso2n:\n" + jsonString)
            @Suppress("UNCHECKED_CAST")
            val parsed = result as ArrayList<UKObject>?
            UKObjectService.initObjects(parsed, jsonString)
            // Called with null after a parse failure, not routed to onFailure.
            this.onSuccess(parsed)
        } else {
            Log.d("WebService", "parsing json:\n" + "")
            // Builds an error message from URL, status code and reason text for a non-2xx reply.
            this.onFailure(Throwable(
                call.request().url().toString() + ": " + response.code() + " " + response.message()
            ))
        }
    }
}
