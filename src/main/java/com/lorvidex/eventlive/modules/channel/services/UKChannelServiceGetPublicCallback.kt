/*
 * Parses a successful string response with Gson into a nullable list of UKChannel, then passes
 * each CustomSerializable element its own raw JSON object text through onInit. Failures of every
 * kind, whether transport errors, non-2xx statuses or exceptions during parsing and init, go to
 * onFailureCallback. Only a completed parse reaches onResponseCallback, so each response yields
 * exactly one callback.
 */
package com.lorvidex.eventlive.modules.channel.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UKChannelServiceGetPublicCallback(
    private val onFailureCallback: (Throwable) -> Unit,
    private val onResponseCallback: (Any?) -> Unit
) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureCallback(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: " + call.request().method() + " " + call.request().url() + "}")
        if (response.isSuccessful) {
            val json = response.body() ?: ""
            val obj: Any? =
                try {
                    val gson = Gson()
                    val result = gson.fromJson<Any>(
                        json,
                        UKChannelServiceGetPublicTypeToken().type
                    )
                    var array: JSONArray? = null
                    // When the body is not a JSON array the exception is ignored and array stays
                    // null.
                    try { array = JSONArray(json) } catch (e: Exception) {}
                    // Hand each parsed item its own raw JSON object so it can finish initialising itself
                    if (array != null) {
                        // Matching is by position: raw element i feeds parsed element i, and null
                        // list entries are skipped by the safe call.
                        0.until(array.length()).forEach {
                            (array.get(it) as JSONObject).apply {
                                (result as? List<*>)?.get(it)?.let { when(it) {
                                    is CustomSerializable -> it.onInit(toString())
                                    else -> null
                                }}
                            }
                        }
                    } else if (result is CustomSerializable) {
                        // For a non-array body the whole body text goes to onInit, but only when
                        // the parsed result itself implements CustomSerializable.
                        result.onInit(json)
                    }
                    result
                } catch (e: Exception) {
                    Log.e("CustomSerializable", e.message + ":\n" + json)
                    onFailureCallback(e)
                    // Returning here ends onResponse, so the failure callback is the only one the
                    // caller sees for this response.
                    return
                }
            if (obj == null) {
                Log.d("WebService", "Error parsing json:\n" + json)
            }
            Log.d("WebService", "parsing jso2n:\n" + json)
            // Receives null for an empty body; parse errors go to the failure callback.
            onResponseCallback(obj)
        } else {
            Log.d("WebService", "parsing json:\n" + "")
            onFailureCallback(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
        }
    }
}
