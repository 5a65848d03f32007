/*
 * Forwards a Retrofit string call to two lambdas. A transport error or non-2xx status reaches the
 * failure lambda as a Throwable. A successful body is parsed by Gson through UtilsCallback17Type,
 * passed to onInit where a result is a CustomSerializable, and delivered to the response lambda,
 * null when parsing failed.
 */
package com.lorvidex.eventlive.utils

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback

//Retrofit callback that parses the JSON body with Gson and initialises any CustomSerializable results
class UtilsCallback17 (
    private val onFailure: (throwable: Throwable) -> Unit,
    private val onResponse: (response: Any?) -> Unit
): Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure(t)
    }

    override fun onResponse(call: Call<String>, response: retrofit2.Response<String>) {

        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if (response.isSuccessful) {
            // An absent body is treated as an empty string, which Gson reads as null.
            val json = response.body() ?: ""


            CustomSerializable.let { companion ->
                val parsed = try {
                    Gson().fromJson<Any>(json, UtilsCallback17Type().type).also {
                        try {
                            // Only decides the branch. An array pairs each object element with the
                            // Gson list item at the same position. A non-array body throws here
                            // and falls to the single-value path.
                            JSONArray(json)
                        } catch (e: Exception) {
                            null
                        }?.let { jsonArray ->
                            for (index in 0 until jsonArray.length()) {
                                // A non-object element has nothing to initialise, so it is skipped.
                                val obj = jsonArray.get(index) as? JSONObject ?: continue
                                (it as? List<*>)?.get(index)?.let { thisObject ->
                                    (thisObject as? CustomSerializable)?.onInit(obj.toString())
                                }
                            }
                        } ?: run {
                            when (it) {
                                is CustomSerializable -> { it.onInit(json) }
                                else -> Unit
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Gson errors, out-of-range list lookups and onInit failures all end here, so
                    // the whole result is discarded as null.
                    Log.e("CustomSerializable", "${e.message}:\n$json")
                    null
                }

                parsed ?: Log.d("WebService", "Error parsing json:\n$json")


                Log.d("WebService", "parsing jso2n:\n$json")
                onResponse(parsed)
            }
        } else {
            Log.d("WebService", "parsing json:\n")
            // Non-2xx replies skip parsing; the message looks like "<url>: 404 Not Found".
            onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
