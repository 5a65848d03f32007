/*
 * Retrofit callback that parses a string response body and passes the result to responseHandler.
 * Transport failures and non-2xx statuses go to failureHandler. For a 2xx body, Gson first parses
 * it against the type that GetRandomTypeToken describes. The raw text is then probed as a JSON
 * array: if it is one, each parsed element that is a CustomSerializable gets onInit with its own
 * entry; if not, the whole result gets onInit with the whole body.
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

class GetRandomCallback (private val failureHandler: (Throwable) -> Unit, private val responseHandler: (Any?) -> Unit) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        this.failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // A null body becomes an empty string, so both parsers below get text and never null.
            var responseBody = response.body() ?: ""

            var obj = null as Any?
            try {
                // The users arrive as a list; each one runs its onInit below.
                val parsed: Any? = Gson().fromJson(responseBody, GetRandomTypeToken().type)
                var array: JSONArray? = null;
                try {
                    // This probe only picks the onInit path: any body that is not a JSON array
                    // throws here and leaves array null.
                    array = JSONArray(responseBody)
                } catch (e: Exception) {
                    array = null
                }

                // Each parsed element initialises itself from its own JSON entry
                array?.let {
                    for (i in 0 until it.length()) {
                        // Entry i of the raw array is paired with element i of the parsed list, so
                        // their order must match; an entry that is not an object makes this cast
                        // throw, which lands in the catch and leaves obj null.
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
            // This runs even when parsing failed, so the handler must accept null.
            this.responseHandler(obj)

        }
        else {
            Log.d("WebService", "parsing json:\n" + "")
            val t = Throwable("${call.request().url()}: ${response.code()} ${response.message()}")
            this.failureHandler(t)

        }
    }

}
