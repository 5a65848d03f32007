/*
 * Turns a Retrofit string response into an untyped model for the response lambda. On a 2xx status
 * Gson parses the body and CustomSerializable results get onInit with their raw JSON. Non-2xx
 * statuses and transport errors go to the failure lambda as a Throwable. A body that fails to
 * parse still reaches the response lambda, as null.
 */
package com.lorvidex.eventlive.services

import android.util.Log

import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ParsedCallback39(
        private val onFailure: (Throwable) -> Unit,
        private val onResponse: (Any?) -> Unit) : Callback<String> {

    /**
     * One argument fits only the constructor lambda, so the call forwards and does not recurse.
     */
    override fun onFailure(call: Call<String>, t: Throwable) = onFailure(t)

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // A missing body becomes "": Gson gives null, JSONArray throws, and the response
            // lambda gets null.
            val json = response.body() ?: ""
            var model: Any? = null
            try {
                val parsed: Any? = Gson().fromJson(json, ParsedCallback39Type().type)
                var jsonArray: JSONArray? = null
                try {
                    jsonArray = JSONArray(json)
                } catch (e: Exception) {
                }
                // Each list element is initialised from its own raw JSON object
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val jsonObject = jsonArray.get(i) as? JSONObject ?: continue
                        (parsed as? List<Any>)?.get(i)?.let {
                            ((it as? CustomSerializable)?.onInit(jsonObject.toString()))
                        }
                    }
                } else {
                    (parsed as? CustomSerializable)?.onInit(json)
                }
                model = parsed
            } catch (e: Exception) {
                // Exceptions thrown by Gson or onInit are caught here, and model stays null.
                Log.e("CustomSerializable", "${e.message}:\n$json")
            }

            if (model == null) {
                Log.d("WebService", "Error parsing json:\n$json")
            }
            Log.d("WebService", "parsing jso2n:\n$json")
            onResponse(model)
        } else {
            Log.d("WebService", "parsing json:\n${""}")
            // The Throwable joins URL, status code and reason phrase, such as "…: 503 Service
            // Unavailable".
            onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
