/*
 * Dispatches a Retrofit String response: transport errors and non-2xx statuses go to
 * failureHandler, and a 2xx reply gives responseHandler the Gson-parsed value plus the raw body. A
 * second parse with org.json tells whether the body is an array. For arrays, each JSON-object
 * element whose Gson counterpart implements CustomSerializable gets onInit with its own JSON text;
 * a non-array value that implements it gets onInit with the full body. Exceptions while parsing
 * are logged and produce a null value.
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

class GenericWebServiceCallback110(
    private val failureHandler: (Throwable) -> Unit,
    private val responseHandler: (Any?,String) -> Unit
) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // Empty text stands in for a null body, and that text is forwarded unchanged as the
            // second handler argument.
            val json = response.body() ?: ""
            var returndata: Any? = null
            try {
                val gson = Gson()
                var obs = gson.fromJson<Any>(
                    json,
                    GenericWebServiceCallback110Type().getType()
                )
                var js: JSONArray? = null
                try {
                    js = JSONArray(json)
                } catch (e: Exception) {
                    // body is not a JSON array
                }

                if (js != null) {
                    for (i in 0 until js.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val jobs = (js.get(i) as? JSONObject) ?: continue
                        // Index i refers to the same element in the Gson list and in the JSONArray
                        // because both parse one string.
                        val ob = (obs as? List<*>)?.get(i)
                        (ob as? CustomSerializable)?.onInit(jobs.toString())
                    }
                } else if (obs is CustomSerializable) {
                    obs.onInit(json)
                }
                returndata = obs
            } catch (e: Exception) {
                // Exceptions from Gson or onInit leave returndata null; the raw json still reaches
                // responseHandler.
                Log.e("CustomSerializable", "${e.message}:\n${json}")
            }
            if (returndata == null) {
                Log.d("WebService", "Error parsing json:\n${json}")
            }
            Log.d("WebService", "parsing jso2n:\n${json}")

            responseHandler(returndata,json)
        } else {
            Log.d("WebService", "parsing json:\n${""}")

            // Example: status 401 with message "Unauthorized" gives "<url>: 401 Unauthorized".
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
