/*
 * Deserializes a successful string response with Gson into a nullable list of UKChannel and lets
 * each CustomSerializable element finish from its own raw JSON object. Transport errors, non-2xx
 * statuses and parse or init exceptions all end at onFailureCallback. Only a successful parse
 * reaches onResponseCallback, and that value may still be null when the body is empty. Each
 * response produces exactly one of the two callbacks.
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

class UKChannelServiceGetByTypeCallback(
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
                        UKChannelServiceGetByTypeTypeToken().type
                    )
                    var array: JSONArray? = null
                    // Building a JSONArray serves as a test for a top-level array; the dropped
                    // exception just means the body is not one.
                    try { array = JSONArray(json) } catch (e: Exception) {}
                    // Hand each parsed item its own raw JSON object so it can finish initialising itself
                    if (array != null) {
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
                    // The return below leaves onResponse itself, so the logging and
                    // onResponseCallback that follow are skipped for a failed parse.
                    onFailureCallback(e)
                    return
                }
            if (obj == null) {
                Log.d("WebService", "Error parsing json:\n" + json)
            }
            Log.d("WebService", "parsing jso2n:\n" + json)
            // Reached with null for an empty body; parse failures go to the failure callback.
            onResponseCallback(obj)
        } else {
            Log.d("WebService", "parsing json:\n" + "")
            // The status becomes a Throwable whose message reads like "<url>: 404 Not Found", so
            // callers handle it like a network error.
            onFailureCallback(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
        }
    }
}
