/*
 * Turns a Retrofit string response into one UKObject for the lambdas passed in at construction. On
 * a 2xx response, Gson decodes the body with GetByIdTypeToken. A CustomSerializable result then
 * receives the whole body through onInit. The object goes to UKObjectService.initObject and then
 * to onSuccess. Error statuses and transport failures are reported through onFailure.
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

internal class GetByIdCallback(
    private val onFailure: (Throwable) -> Unit,
    private val onSuccess: (UKObject?) -> Unit
): Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        // Forwards the transport error as received, without logging.
        this.onFailure(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: " + call.request().method() + " " + call.request().url() + "}")
        if (response.isSuccessful) {
            val jsonString = response.body() ?: ""
            var result: Any? = null
            try {
                // The target type is a single UKObject, so a body Gson cannot read as that type
                // throws and the outer catch leaves result null.
                val decoded: Any? = Gson().fromJson<Any>(jsonString, GetByIdTypeToken().type)
                val array: JSONArray? = try {
                    // For the usual single-object body this throws, array is null, and control
                    // goes to the whole-body onInit branch.
                    JSONArray(jsonString)
                } catch (e: Exception) {
                    null
                }
                if (array != null) {
                    // Each decoded item initializes itself from its own JSON object
                    for (i in 0 until array.length()) {
                        val obj = array.get(i) as JSONObject
                        // decoded as? List<*> is null unless Gson returned a list, so for a single
                        // object this loop only checks each element is a JSON object.
                        val item = (decoded as? List<*>)?.get(i) as? CustomSerializable
                        item?.onInit(obj.toString())
                    }
                } else if (decoded is CustomSerializable) {
                    // The object initializes itself from the full body text, since there are no
                    // elements to split.
                    decoded.onInit(jsonString)
                }
                result = decoded
            } catch (e: Exception) {
                Log.e("CustomSerializable", e.message + ":\n" + jsonString)
            }
            if (result == null) {
                Log.d("WebService", "Error parsing json:\n" + jsonString)
            }
            Log.d("WebService", "parsing jso2n:\n" + jsonString)
            val parsed = result as UKObject?
            UKObjectService.initObject(parsed, jsonString)
            // onSuccess receives null after a parse failure rather than onFailure being called.
            this.onSuccess(parsed)
        } else {
            Log.d("WebService", "parsing json:\n" + "")
            // A non-2xx status gives a Throwable with URL, code and reason, e.g. "<url>: 404 Not
            // Found".
            this.onFailure(
                Throwable(
                    call.request().url().toString() + ": " + response.code() + " " + response.message()
                )
            )
        }
    }
}
