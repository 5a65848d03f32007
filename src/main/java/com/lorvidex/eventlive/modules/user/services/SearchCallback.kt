/*
 * Retrofit callback for search results that parses a 2xx body into a list of UKUser with Gson and
 * passes it to responseHandler. Transport failures and non-2xx statuses go to failureHandler. When
 * the body is a JSON array, each list element that is a CustomSerializable gets onInit with the
 * text of its matching array entry. A parse exception is logged, and the handler then receives
 * null.
 */
package com.lorvidex.eventlive.modules.user.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchCallback (private val failureHandler: (Throwable) -> Unit, private val responseHandler: (Any?) -> Unit) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        this.failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            var responseBody = response.body() ?: ""

            var obj = null as Any?
            try {
                // Gson returns null for an empty body, so a missing body reaches the handler as
                // null instead of an empty list.
                val parsed: Any? = Gson().fromJson(responseBody, SearchTypeToken().type)
                var array: JSONArray? = null;
                try {
                    array = JSONArray(responseBody)
                } catch (e: Exception) {
                    array = null
                }

                // Each parsed element initialises itself from its own JSON entry
                array?.let {
                    // Example: body [{"a":1},{"b":2}] gives a two-element list, and element 0 gets
                    // onInit("{\"a\":1}"); for "[]" the loop runs zero times and obj is an empty
                    // list.
                    for (i in 0 until it.length()) {
                        var arrayObj = it.get(i) as JSONObject
                        (parsed as? List<*>)?.get(i)?.let { element ->
                            (element as? CustomSerializable)?.onInit(arrayObj.toString())
                        }
                    }
                } ?: run {
                    (parsed as? CustomSerializable)?.onInit(responseBody)
                }
                obj = parsed

            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n" + responseBody)
            }

            if (obj == null) {
                Log.d("WebService", "Error parsing json:\n" + responseBody)
            }

            Log.d("WebService", "parsing jso2n:\n" + responseBody)
            // Called for every 2xx response, whether or not parsing succeeded.
            this.responseHandler(obj)

        }
        else {
            Log.d("WebService", "parsing json:\n" + "")
            val t = Throwable("${call.request().url()}: ${response.code()} ${response.message()}")
            this.failureHandler(t)

        }
    }

}
