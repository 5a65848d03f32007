/*
 * Receives the outcome of a Retrofit call whose body arrives as a string and routes it to a
 * success or a failure lambda. Gson builds an untyped value from a 2xx body. If the text is a JSON
 * array, each object element initialises the CustomSerializable item at its index; otherwise the
 * whole result may be initialised. The value and the raw body then reach responseHandler, while
 * error statuses and I/O failures reach failureHandler.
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

class CallbackHandlerCallback4(
    private val failureHandler: (Throwable) -> Unit,
    private val responseHandler: (Any?, String) -> Unit) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if (response.isSuccessful) {
            val bodyRawText = response.body() ?: ""
            var parsedJson: Any? = null
            try {
                val result: Any? = Gson().fromJson(bodyRawText, CallbackHandlerTypeToken4().type)
                // org.json is used here only to detect an array. Any exception simply leaves array
                // null.
                val array = try { JSONArray(bodyRawText) } catch (e: Exception) { null }
                if (array != null) {
                    // Each element of a JSON array initialises the deserialized item at the same index
                    for (i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        ((result as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (result is CustomSerializable) {
                    result.onInit(bodyRawText)
                }
                parsedJson = result
            } catch (e: Exception) {
                // A body Gson cannot read, or an array with more elements than the deserialized
                // list, is handled here. It is logged, and parsedJson stays null.
                Log.e("CustomSerializable", "${e.message}:\n$bodyRawText")
            }
            if (parsedJson == null)
                Log.d("WebService", "Error parsing json:\n$bodyRawText")
            Log.d("WebService", "parsing jso2n:\n$bodyRawText")
            // The handler sees null whenever parsing failed and still receives the original text.
            responseHandler(parsedJson, bodyRawText)
        } else {
            val bodyErrorText = ""
            Log.d("WebService", "parsing json:\n$bodyErrorText")
            val err = Throwable("${call.request().url()}: ${response.code()} ${response.message()}")
            failureHandler(err)
        }
    }
}
