/*
 * Retrofit callback that deserializes a successful string reply into T with Gson and calls onInit
 * with the raw JSON on CustomSerializable results. It hands onResponse both the parsed value and
 * the raw body text, so callers still see the text when parsing yields null. HTTP error statuses
 * and transport failures go to onFailure instead.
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

/**
 * type must be the full generic Type of T, as built by getCallbackHandler, or Gson cannot restore
 * list element types.
 */
class JsonResponseCallback<T>(
    private val onFailure: (throwable: Throwable) -> Unit,
    private val onResponse: (response: T?, rawResponse: String) -> Unit,
    private val type: Type
): Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if (response.isSuccessful) {
            val body = response.body() ?: ""
            var result: T? = null
            try {
                // Gson first builds the list or single object; onInit runs afterwards, on the
                // instances Gson created.
                val parsed = Gson().fromJson<T>(body, type)
                val array = try {
                    JSONArray(body)
                } catch (e: Exception) {
                    null
                }
                if (array != null) {
                    // Each deserialized list item is initialised with the raw JSON of its element
                    for (index in 0 until array.length()) {
                        // optJSONObject returns null for a non-object element, which is then
                        // skipped.
                        val obj = array.optJSONObject(index) ?: continue
                        ((parsed as? List<*>)?.get(index) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(body)
                }
                // Assigned only after every onInit call has succeeded, so a failure during
                // initialisation also yields null.
                result = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n${body}")
            }
            if (result == null) {
                Log.d("WebService", "Error parsing json:\n${body}")
            }
            Log.d("WebService", "parsing jso2n:\n${body}")
            // body here is the text after null has been replaced with empty text, so it is never
            // null.
            onResponse.invoke(result, body)
        } else {
            Log.d("WebService", "parsing json:\n")
            // A non-2xx status is reported as a Throwable carrying the URL, status code and reason
            // phrase; the body is not parsed.
            onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }

}
