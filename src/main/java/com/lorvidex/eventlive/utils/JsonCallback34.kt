/*
 * Routes a Retrofit string call to two handlers: failures and non-2xx replies to failureHandler,
 * decoded 2xx bodies to responseHandler along with the raw text. Decoding uses Gson with
 * JsonCallback34Token's type; for an array body, each object element's text is passed to onInit on
 * the CustomSerializable list item at the same index, and a non-array parsed CustomSerializable
 * gets the full body. Any exception during these steps is logged and leaves the decoded value
 * null.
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

class JsonCallback34(private val failureHandler: (Throwable) -> Unit, private val responseHandler: (Any?, String) -> Unit) : Callback<String> {
    /**
     * Transport errors pass through unchanged.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if(response.isSuccessful) {
            val body = response.body() ?: ""
            var json: Any? = null
            try {
                val parsed: Any? = Gson().fromJson(body, JsonCallback34Token().type)
                var array: JSONArray? = null
                try {
                    // Detects a top-level array; other bodies throw and leave array null.
                    array = JSONArray(body)
                } catch (e: Exception) {}
                if(array != null) {
                    // Each array element initialises the parsed item at the same index
                    for(i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        // An index past the parsed list's end throws and the outer catch sets
                        // nothing.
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
            // Called for every 2xx reply, even when json is null.
            responseHandler(json, body)
        } else {
            Log.d("WebService", "parsing json:\n" + (response.body()?:""))
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
