/*
 * Turns a successful string response into a nullable list of UKMessage using Gson, then calls
 * onInit on each CustomSerializable element with that element's raw JSON object text. Network
 * errors and non-2xx statuses go to onFailureCallback. Parse or init exceptions are only logged,
 * so onResponseCallback receives null both for an empty body and for a malformed one.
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

class UKChannelServiceGetMessagesCallback(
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
                    // A fresh Gson is built per response, and the type token carries the generic
                    // List<UKMessage?> type that a plain class literal would lose to erasure.
                    val gson = Gson()
                    val result = gson.fromJson<Any>(
                        json,
                        UKChannelServiceGetMessagesTypeToken().type
                    )
                    var array: JSONArray? = null
                    try { array = JSONArray(json) } catch (e: Exception) {}
                    // Hand each parsed item its own raw JSON object so it can finish initialising itself
                    if (array != null) {
                        // Indices run from 0 to length minus 1, so an empty array "[]" makes no
                        // onInit calls and delivers an empty list.
                        0.until(array.length()).forEach {
                            (array.get(it) as JSONObject).apply {
                                (result as? List<*>)?.get(it)?.let { when(it) {
                                    is CustomSerializable -> it.onInit(toString())
                                    else -> null
                                }}
                            }
                        }
                    } else if (result is CustomSerializable) {
                        result.onInit(json)
                    }
                    result
                } catch (e: Exception) {
                    Log.e("CustomSerializable", e.message + ":\n" + json)
                    // Here a malformed body looks the same to onResponseCallback as an empty one;
                    // only the error log tells them apart.
                    null
                }
            if (obj == null) {
                Log.d("WebService", "Error parsing json:\n" + json)
            }
            Log.d("WebService", "parsing jso2n:\n" + json)
            onResponseCallback(obj)
        } else {
            Log.d("WebService", "parsing json:\n" + "")
            onFailureCallback(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
        }
    }
}
