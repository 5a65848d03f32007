/*
 * Receives the raw string body of a Retrofit call, deserializes it with Gson as a nullable list of
 * UKChannel, and passes the result to the caller through two lambdas. Network errors and non-2xx
 * statuses both reach onFailureCallback as a Throwable. Before delivery, each parsed list element
 * that implements CustomSerializable gets its own raw JSON object text through onInit. Any
 * exception during parsing or initialising is logged and swallowed, so onResponseCallback then
 * gets null, the same value an empty body gives.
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

class UKChannelServiceGetByIdCallback(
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
                        UKChannelServiceGetByIdTypeToken().type
                    )
                    var array: JSONArray? = null
                    // A failed probe leaves array null, which sends the body to the single-object
                    // branch below.
                    try { array = JSONArray(json) } catch (e: Exception) {}
                    // Hand each parsed item its own raw JSON object so it can finish initialising itself
                    if (array != null) {
                        // Raw element i is paired with parsed element i by index, and each element
                        // must be a JSON object, or the cast throws and the outer catch yields
                        // null.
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
