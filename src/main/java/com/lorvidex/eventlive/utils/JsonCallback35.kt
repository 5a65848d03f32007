/*
 * Converts a Retrofit string response into handler calls. A 2xx body is decoded by Gson using
 * JsonCallback35Token's type, then array bodies give each object element's text to onInit on the
 * same-index CustomSerializable list item, while a non-array parsed CustomSerializable gets the
 * whole body; the result, null if any step threw, goes to responseHandler with the raw body.
 * Non-2xx replies and transport errors go to failureHandler.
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

class JsonCallback35(private val failureHandler: (Throwable) -> Unit, private val responseHandler: (Any?, String) -> Unit) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        // Retrofit treats codes 200 to 299 as successful.
        if(response.isSuccessful) {
            val body = response.body() ?: ""
            var json: Any? = null
            try {
                val parsed: Any? = Gson().fromJson(body, JsonCallback35Token().type)
                var array: JSONArray? = null
                try {
                    // Fails for any body other than a top-level array, leaving array null.
                    array = JSONArray(body)
                } catch (e: Exception) {}
                if(array != null) {
                    // Each array element initialises the parsed item at the same index
                    for(i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        // A parsed list shorter than the array makes get throw, so json stays
                        // null.
                        val serializable = (parsed as? List<*>)?.get(i) as? CustomSerializable
                        serializable?.onInit(obj.toString())
                    }
                } else if(parsed is CustomSerializable) {
                    parsed.onInit(body)
                }
                json = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", e.message + ":\n" + body)
            }
            if(json == null) {
                Log.d("WebService", "Error parsing json:\n" + body)
            }
            Log.d("WebService", "parsing jso2n:\n" + body)
            responseHandler(json, body)
        } else {
            Log.d("WebService", "parsing json:\n" + (response.body()?:""))
            // For example, a 404 produces "<url>: 404 Not Found".
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
