/*
 * Bridges a Retrofit string callback to two lambdas. A successful body is parsed by Gson into the
 * type given by UtilsCallback3Token. Object elements of a top-level array, or else the whole body,
 * are passed to onInit of matching CustomSerializable results, and the parsed value then goes to
 * onResponseCallback. Parse or onInit exceptions are logged and deliver null, while transport
 * errors and statuses outside 200-299 reach onFailureCallback.
 */
package com.lorvidex.eventlive.utils

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UtilsCallback3(val onFailureCallback:(Throwable) -> Unit, val onResponseCallback:(Any?) -> Unit): Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {

        onFailureCallback(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {

        // Logged before the status check, so failing requests appear in the log too.
        Log.d("WebService","Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {

            val json = response.body() ?: ""

            var jsonResponse: Any? = null

            try {

                val gson = Gson()
                // Changing the token's type argument changes what parsed holds and which casts
                // below can match.
                val type = UtilsCallback3Token().type
                val parsed = gson.fromJson<Any>(json, type)

                // null when the body is not a JSON array
                val array = try { JSONArray(json) } catch (e: Exception) { null }

                // Runs only for a top-level array. A non-object element has nothing to
                // initialise, so it is skipped.
                array?.also { jsonArray ->

                    for (i in 0 until jsonArray.length()) {

                        (jsonArray[i] as? JSONObject ?: continue).also { serialized ->

                            (parsed as? List<*>)?.also { resultLists ->

                                (resultLists[i] as? CustomSerializable)?.also { result ->

                                    result.onInit(serialized.toString())
                                }
                            }
                        }
                    }
                }?: run {

                    (parsed as? CustomSerializable)?.also { resultLists ->

                        resultLists.onInit(json)
                    }
                }

                // Set last, so an exception in onInit reports null.
                jsonResponse = parsed

            } catch (e: Exception) {

                // Swallows the exception after logging, so the success callback below still runs.
                Log.e("CustomSerializable", e.message +":\n"+ json)
            }

            jsonResponse?: run {

                Log.d("WebService", "Error parsing json:\n$json")
            }

            Log.d("WebService", "parsing jso2n:\n$json")

            onResponseCallback(jsonResponse)
        } else {

            Log.d("WebService", "parsing json:\n")

            // For status 500 with reason Server Error, the message is the URL followed by ": 500
            // Server Error".
            onFailureCallback(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
