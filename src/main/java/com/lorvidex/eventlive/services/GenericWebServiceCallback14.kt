/*
 * Converts a Retrofit call returning the raw body as a String into a typed result for two
 * handlers. When the status is successful, Gson decodes the body into the given Type, then any
 * CustomSerializable results receive their own JSON text via onInit before responseHandler is
 * called. Transport errors and unsuccessful statuses go to failureHandler.
 */
package com.lorvidex.eventlive.services

import android.util.Log

import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GenericWebServiceCallback14<T>(
    private val failureHandler: (Throwable) -> Unit,
    private val responseHandler: (T?) -> Unit,
    private val type: Type
) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        val request = call.request()
        Log.d("WebService", "Request: ${request.method()} ${request.url()}}")
        if (response.isSuccessful) {
            val body = response.body().orEmpty()
            var parsed: T? = null
            try {
                // Gson decoding precedes every onInit call; if this or an onInit call throws, the
                // assignment to parsed is skipped and it stays null.
                val result: T? = Gson().fromJson(body, type)
                var array: JSONArray? = null
                try {
                    // Parses only when the body is a JSON array; otherwise the exception is
                    // swallowed, array stays null and the single-object path runs.
                    array = JSONArray(body)
                } catch (e: Exception) {
                }
                if (array != null) {
                    // Each list element is initialised from its own JSON object
                    for (index in 0 until array.length()) {
                        // A non-object element has nothing to initialise and is skipped.
                        val obj = array.optJSONObject(index) ?: continue
                        ((result as? List<*>)?.get(index) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (result is CustomSerializable) {
                    result.onInit(body)
                }
                parsed = result
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$body")
            }
            if (parsed == null) {
                Log.d("WebService", "Error parsing json:\n$body")
            }
            Log.d("WebService", "parsing jso2n:\n$body")
            // Called on each successful status, with null when parsing or onInit failed.
            responseHandler(parsed)
        } else {
            Log.d("WebService", "parsing json:\n")
            failureHandler.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
