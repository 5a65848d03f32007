/*
 * Turns Retrofit's string callback into a failure lambda and a response lambda. A 2xx body is
 * parsed by Gson with the JsonCallback2Type token. Then org.json parses the same text so that
 * CustomSerializable values can run onInit on their own JSON: either the whole result, or each
 * object element of an array body. All parsing and initialisation runs inside one try block. Any
 * exception there is logged, and the response lambda is still called, with null.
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

internal class JsonCallback2(
        private val onFailureCallback: (Throwable) -> Unit,
        private val onResponseCallback: (Any?) -> Unit)
    : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureCallback(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if (response.isSuccessful) {
            // A missing body is treated as empty text, so parsing proceeds and yields no result
            // instead of failing on null.
            val jsonBody = response.body() ?: ""
            var parsed: Any? = null
            try {
                val gson = Gson()
                val data = gson.fromJson<Any>(jsonBody, JsonCallback2Type().type)
                val jsonArray = try { JSONArray(jsonBody) } catch (e: Exception) { null }
                when {
                    // Element i of the JSONArray is paired with element i of the Gson list, since
                    // both parse the same text in order. If data is not a List, the safe cast
                    // leaves every element uninitialised.
                    jsonArray != null -> {
                        // Each deserialized list element initialises itself from its own JSON object
                        for (index in 0 until jsonArray.length()) {
                            // A non-object element has nothing to initialise, so it is skipped.
                            val obj = jsonArray.get(index) as? JSONObject ?: continue
                            ((data as? List<*>)?.get(index) as? CustomSerializable)?.onInit(obj.toString())
                        }
                    }
                    data is CustomSerializable -> {
                        (data as CustomSerializable).onInit(jsonBody)
                    }
                }
                parsed = data
            }
            catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$jsonBody")
            }
            if (parsed == null) { Log.d("WebService", "Error parsing json:\n" + jsonBody) }
            Log.d("WebService", "parsing jso2n:\n" + jsonBody)
            // Called whether or not parsing worked, so null here means an empty body or a parse
            // error that was only logged.
            onResponseCallback.invoke(parsed)
        }
        else {
            Log.d("WebService", "parsing json:\n" + "")
            onFailureCallback.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }

}
