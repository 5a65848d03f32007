/*
 * Converts a Retrofit string response into a Gson-parsed value and hands it to one of two
 * callbacks supplied by the caller. On a 2xx response, the top-level value gets onInit with the
 * raw JSON when it is a CustomSerializable. For a top-level array, each item gets onInit with its
 * own element. responseHandler receives only the result, without the raw body. Non-2xx responses
 * and transport errors go to failureHandler.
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

class ParsingCallback87(
    private val failureHandler: (Throwable) -> Unit,
    private val responseHandler: (Any?) -> Unit
) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        when {
            response.isSuccessful -> {
                // An absent body is read as an empty string, which Gson parses to null, so the
                // handler receives null.
                val json = response.body() ?: ""
                var result: Any? = null
                try {
                    val parsed: Any? = Gson().fromJson<Any>(json, ParsingCallback87Type().type)
                    var array: JSONArray? = null
                    try {
                        // Only a top-level array parses here; an object or an empty body throws
                        // and sends control to the single-value branch.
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
                    // This is assigned only after every onInit call returns, so malformed JSON or
                    // a failing onInit keeps result null.
                    result = parsed
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n$json")
                }
                if (result == null) {
                    Log.d("WebService", "Error parsing json:\n$json")
                }
                Log.d("WebService", "parsing jso2n:\n$json")
                // The handler runs whether or not parsing succeeded, so a null result must be
                // expected.
                responseHandler(result)
            }
            else -> {
                Log.d("WebService", "parsing json:\n")
                // The URL, status code and reason form the Throwable message, for example 500
                // Internal Server Error.
                failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
            }
        }
    }
}
