/*
 * Handles the Retrofit response of the stats action call. On success the string body is parsed by
 * Gson into a list of JSON objects, and CustomSerializable elements are given onInit with their
 * own JSON text. The list, or null when parsing fails, goes to responseHandler, and failed calls
 * and non-2xx statuses reach failureHandler as a Throwable.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendStatsCallback(private val failureHandler: (throwable: Throwable) -> Unit, private val responseHandler: (List<JsonObject>?)-> Unit): Callback<String> {

    override fun onFailure(call: Call<String>, throwable: Throwable) {
        failureHandler(throwable)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {

        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            val responseString = response.body() ?: ""
            var parsedResponse: Any? = null
            try {
                // A body that is a JSON object rather than an array makes Gson throw, so the
                // handler gets null.
                val parsed: Any? = Gson().fromJson(responseString, SendStatsTypeToken().type)
                var array: JSONArray? = null
                try {
                    array = JSONArray(responseString)
                } catch (e: Exception) {
                }
                if (array != null) {
                    // Let each serializable element initialise itself from its own JSON object
                    for (index in 0 until array.length()) {
                        // Example: for [{"a":1},{"b":2}] the loop runs for index 0 and 1, pairing
                        // each JSONObject with the list element at the same index.
                        val obj = array.get(index) as JSONObject
                        ((parsed as? List<*>)?.get(index) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(responseString)
                }
                parsedResponse = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$responseString")
            }
            if (parsedResponse == null) {
                Log.d("WebService", "Error parsing json:\n$responseString")
            }
            Log.d("WebService", "parsing jso2n:\n${responseString}")
            @Suppress("UNCHECKED_CAST")
            responseHandler(parsedResponse as List<JsonObject>?)

        } else {
            Log.d("WebService", "parsing json:\n")
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
