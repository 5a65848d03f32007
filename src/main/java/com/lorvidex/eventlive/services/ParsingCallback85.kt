/*
 * Turns a Retrofit string response into a Gson-parsed value and delivers it through one of two
 * callbacks supplied by the caller. On a 2xx response, the top-level value gets onInit with the
 * raw JSON when it is a CustomSerializable. For a top-level array, each item gets onInit with its
 * own element. responseHandler then receives the result and the raw body. Non-2xx responses and
 * transport errors reach failureHandler instead.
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

class ParsingCallback85(
    private val failureHandler: (Throwable) -> Unit,
    private val responseHandler: (Any?, String) -> Unit
) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        when {
            response.isSuccessful -> {
                // An absent body becomes an empty string, which Gson parses to null, so the
                // handler gets null alongside an empty string.
                val json = response.body() ?: ""
                var result: Any? = null
                try {
                    val parsed: Any? = Gson().fromJson<Any>(json, ParsingCallback85Type().type)
                    var array: JSONArray? = null
                    try {
                        // Only a top-level array parses here; other bodies throw, leaving array
                        // null and selecting the single-value branch.
                        array = JSONArray(json)
                    } catch (e: Exception) {
                    }
                    // Each deserialized item is initialised from its own raw JSON object
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            // Element i is paired with list item i, so a three-element array inits
                            // items 0, 1 and 2. A non-object element has nothing to initialise, so
                            // it is skipped.
                            val obj = array.get(i) as? JSONObject ?: continue
                            val item = (parsed as? List<*>)?.get(i) as? CustomSerializable
                            item?.onInit(obj.toString())
                        }
                    } else if (parsed is CustomSerializable) {
                        parsed.onInit(json)
                    }
                    // This runs only when every onInit has returned, so malformed JSON or an
                    // exception from onInit keeps result null.
                    result = parsed
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n$json")
                }
                if (result == null) {
                    Log.d("WebService", "Error parsing json:\n$json")
                }
                Log.d("WebService", "parsing jso2n:\n$json")
                responseHandler(result, json)
            }
            else -> {
                Log.d("WebService", "parsing json:\n")
                // The status code and message are folded into the Throwable text after the URL,
                // for example 403 Forbidden.
                failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
            }
        }
    }
}
