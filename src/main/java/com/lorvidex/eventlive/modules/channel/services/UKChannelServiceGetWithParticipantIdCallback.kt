/*
 * Parses a successful string response with Gson into a nullable list of UKChannel and lets each
 * CustomSerializable element complete itself from its own raw JSON object. Network errors, non-2xx
 * statuses and parse or init exceptions are all sent to onFailureCallback. onResponseCallback runs
 * only after a completed parse, so each response yields exactly one callback.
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

class UKChannelServiceGetWithParticipantIdCallback(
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
                        UKChannelServiceGetWithParticipantIdTypeToken().type
                    )
                    var array: JSONArray? = null
                    // An exception from this constructor only means the body is not a top-level
                    // array, so it is dropped.
                    try { array = JSONArray(json) } catch (e: Exception) {}
                    // Hand each parsed item its own raw JSON object so it can finish initialising itself
                    if (array != null) {
                        // For a body such as [{...},{...}], parsed elements 0 and 1 each get the
                        // string of raw object 0 and 1 respectively.
                        0.until(array.length()).forEach {
                            (array.get(it) as JSONObject).apply {
                                (result as? List<*>)?.get(it)?.let { when(it) {
                                    is CustomSerializable -> it.onInit(toString())
                                    else -> null
                                }}
                            }
                        }
                    } else if (result is CustomSerializable) {
                        // Non-array bodies give onInit the full body text, and only when the
                        // parsed result implements CustomSerializable.
                        result.onInit(json)
                    }
                    result
                } catch (e: Exception) {
                    Log.e("CustomSerializable", e.message + ":\n" + json)
                    onFailureCallback(e)
                    // This return exits onResponse, which skips both logs and onResponseCallback
                    // below.
                    return
                }
            if (obj == null) {
                Log.d("WebService", "Error parsing json:\n" + json)
            }
            Log.d("WebService", "parsing jso2n:\n" + json)
            // Called even when obj is null, so null stands for no data.
            onResponseCallback(obj)
        } else {
            Log.d("WebService", "parsing json:\n" + "")
            onFailureCallback(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
        }
    }
}
