/*
 * Turns a Retrofit string response into an untyped parsed JSON value and passes only that value to
 * responseHandler. Transport errors and non-2xx statuses are routed to failureHandler. The body is
 * parsed by Gson. It is also tried as a JSONArray, solely to find array elements whose matching
 * parsed items are CustomSerializable and need onInit with their own JSON text. Malformed or empty
 * bodies still reach responseHandler, as null.
 */
package com.lorvidex.eventlive.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit JSON response callback
 */
internal class JsonCallback10 internal constructor(
    private val failureHandler: (Throwable)->Unit,
    private val responseHandler: (Any?)->Unit
) : Callback<String> {
    /**
     * Retrofit reports network or conversion failures here, and they are forwarded unchanged.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService",  "Request: ${call.request().method()} ${call.request().url()}}" )
        if (response.isSuccessful) {
            // A null body is treated as "". Gson yields null for it, so responseHandler is called
            // with null.
            val body = response.body() ?: ""
            val json = try {
                val parsed: Any? = Gson().fromJson<Any>(body, object : TypeToken<Any>() {}.type)
                // A non-array body throws inside JSONArray and gives null, choosing the
                // single-object branch below.
                val array = try { JSONArray(body) } catch (e: Exception) { null }
                if (array != null) {
                    // Each array element initializes the matching parsed item
                    for (i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(body)
                }
                parsed
            } catch(ex: Exception) {
                // Covers both Gson syntax errors and exceptions from onInit. The parsed value is
                // dropped and null is used.
                Log.e("CustomSerializable", "${ex.message}:\n$body");null
            }
            if (json == null)
                Log.d("WebService", "Error parsing json:\n$body")
            Log.d("WebService", "parsing jso2n:\n$body")
            responseHandler(json)
        } else {
            Log.d("WebService", "parsing json:\n" + "")
            // A status such as 500 produces a Throwable like "<url>: 500 Internal Server Error".
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
