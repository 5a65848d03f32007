/*
 * Routes a Retrofit string response to two handlers: failureHandler for transport errors and
 * non-2xx codes, responseHandler for every 2xx. The body is Gson-parsed via ServiceTypeToken56,
 * then CustomSerializable results get onInit with their raw JSON. Parse errors are only logged;
 * responseHandler then gets null.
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

class ServiceCallback56(
    private val failureHandler: (Throwable) -> Unit,
    private val responseHandler: (data: Any?) -> Unit
) :
    Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            val body = response.body() ?: ""

            var data: Any? = null
            try {
                val parsed: Any? = Gson().fromJson<Any>(body, ServiceTypeToken56().type)
                var array: JSONArray? = null
                try {
                    // JSONException for a non-array body is swallowed, leaving array null and
                    // selecting the single-value branch.
                    array = JSONArray(body)
                } catch (e: Exception) {
                }
                if (array != null) {
                    // Each parsed list item is initialised with its own JSON object
                    for (index in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(index) as? JSONObject ?: continue
                        // Pairs list items with array elements by index; a shorter parsed list
                        // throws here and lands in the outer catch.
                        val item = (parsed as? List<*>)?.get(index) as? CustomSerializable
                        item?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(body)
                }
                data = parsed
            } catch (e: Exception) {
                // Also catches exceptions thrown by onInit, so a failing initialiser discards the
                // whole result.
                Log.e("CustomSerializable", "${e.message}:\n$body")
            }

            if (data == null) {
                Log.d("WebService", "Error parsing json:\n$body")
            }

            Log.d("WebService", "parsing jso2n:\n$body")
            responseHandler(data)
        } else {
            Log.d("WebService", "parsing json:\n")
            // E.g. code 404 with message Not Found gives "<url>: 404 Not Found".
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
