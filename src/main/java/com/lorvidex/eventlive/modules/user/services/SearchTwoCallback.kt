/*
 * Retrofit callback that parses a 2xx body into a list of UKUser and passes it to its single
 * responseHandler. It has no failure handler: transport failures and non-2xx statuses are only
 * logged, and responseHandler runs only for 2xx responses. Parsing and the per-element onInit pass
 * work the same way as in SearchCallback.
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

class SearchTwoCallback ( private val responseHandler: (Any?) -> Unit) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            var responseBody = response.body() ?: ""

            var obj = null as Any?
            try {
                // An empty body makes Gson return null, which passes through the later cast
                // unchanged.
                val parsed: Any? = Gson().fromJson(responseBody, SearchTwoTypeToken().type)
                var array: JSONArray? = null;
                try {
                    array = JSONArray(responseBody)
                } catch (e: Exception) {
                    array = null
                }

                // Each parsed element initialises itself from its own JSON entry
                array?.let {
                    // List element i is initialised from array entry i, so the list and the raw
                    // array must have the same order and length.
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
            // The cast passes null through, so a failed parse reaches the handler as null.
            this.responseHandler(obj as List<*>?)

        }
        else {
            Log.d("WebService", "parsing json:\n" + "")
            val t = Throwable("${call.request().url()}: ${response.code()} ${response.message()}")
            Log.d("Error", "Errrorororor")
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        // The Throwable is dropped here, so callers get no signal that the request failed.
        Log.d("Error", "Errrorororor")
    }

}
