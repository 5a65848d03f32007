/*
 * Turns a Retrofit string response into a parsed value for responseHandler, or a Throwable for
 * failureHandler. onResponse parses the body with Gson, then parses it again as a JSONArray. Each
 * list element that is CustomSerializable then gets onInit with its own object's JSON, and a
 * non-array CustomSerializable gets the whole body. responseHandler receives the result, or null
 * if anything threw, together with the raw text.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GenericWebServiceCompanion45(private val failureHandler :((Throwable) -> Unit), private val responseHandler: ((Any?, String) -> Unit)): Callback<String> {

        override fun onFailure(call: Call<String>, t: Throwable) {
            failureHandler(t)
        }

        override fun onResponse(call: Call<String>, response: Response<String>) {
            Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
            if (response.isSuccessful) {
                var rawResponse = response.body() ?: ""
                var obj: Any? = null
                try {
                    val gson = Gson()
                    val parsed: Any? = gson.fromJson<Any>(rawResponse, object : TypeToken<Any>() {}.type)
                    var array: JSONArray? = null
                    try {
                        // Parsing the same text a second time keeps the indices aligned, so
                        // element i here is element i of the Gson list.
                        array = JSONArray(rawResponse)
                    } catch (e: Exception) {
                        // body is not a JSON array
                    }
                    if (array != null) {
                        // each list element is initialised with its own JSON object
                        for (i in 0 until array.length()) {
                            // A non-object element has nothing to initialise, so it is skipped.
                            val item = array.get(i) as? JSONObject ?: continue
                            ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(item.toString())
                        }
                    } else if (parsed is CustomSerializable) {
                        parsed.onInit(rawResponse)
                    }
                    // This is set only after every onInit has run, so an exception from Gson or
                    // from any onInit leaves obj null.
                    obj = parsed
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n$rawResponse")
                }
                if (obj == null) {
                    Log.d("WebService", "Error parsing json:\n$rawResponse")
                }
                Log.d("WebService", "parsing jso2n:\n$rawResponse")
                // This runs even when obj is null, so the caller must cope with a null value next
                // to the raw text.
                responseHandler(obj, rawResponse)
            } else {
                Log.d("WebService", "parsing json:\n")
                // A 404 becomes a Throwable reading "<url>: 404 Not Found" and goes to the same
                // handler as network failures.
                failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
            }
        }
    }
