/*
 * Converts a Retrofit String response into a Gson-parsed value for responseHandler, and reports
 * transport errors or non-2xx statuses to failureHandler. org.json reparses the body only to
 * decide whether it is an array. When it is, each JSON-object element whose matching Gson element
 * implements CustomSerializable gets onInit with its own text; when it is not, the whole value
 * gets onInit with the full body if it qualifies. A thrown exception during this is logged, and
 * null is delivered.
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

class GenericWebServiceCallback11(
    private val failureHandler: (Throwable) -> Unit,
    private val responseHandler: (Any?) -> Unit
) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            val json = response.body() ?: ""
            var returndata: Any? = null
            try {
                val gson = Gson()
                var obs = gson.fromJson<Any>(
                    json,
                    GenericWebServiceCallback11Type().getType()
                )
                var js: JSONArray? = null
                try {
                    // Only array text parses here; objects or scalars throw, leave js null and
                    // fall to the whole-value branch.
                    js = JSONArray(json)
                } catch (e: Exception) {
                    // body is not a JSON array
                }

                if (js != null) {
                    for (i in 0 until js.length()) {
                        // A non-object array element carries no object data and is skipped.
                        val jobs = (js.get(i) as? JSONObject) ?: continue
                        // Gson and org.json read the same string, so position i refers to the same
                        // element in both.
                        val ob = (obs as? List<*>)?.get(i)
                        (ob as? CustomSerializable)?.onInit(jobs.toString())
                    }
                } else if (obs is CustomSerializable) {
                    obs.onInit(json)
                }
                returndata = obs
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n${json}")
            }
            // Null means parsing threw or Gson produced no value; either way the success handler
            // still runs.
            if (returndata == null) {
                Log.d("WebService", "Error parsing json:\n${json}")
            }
            Log.d("WebService", "parsing jso2n:\n${json}")

            responseHandler(returndata)
        } else {
            Log.d("WebService", "parsing json:\n${""}")

            // Builds the failure message from URL, status code and reason, for example "<url>: 403
            // Forbidden".
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
