/*
 * Hands each Retrofit string response to one of two lambdas. Network errors and non-2xx codes go
 * to onFailureAction as a Throwable. Bodies of 2xx replies are parsed by Gson with the
 * JsonCallback74Type token, any CustomSerializable results are initialised through onInit, and the
 * result goes to onResponseAction with the original text, or null if parsing failed.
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

class JsonCallback74(private val onFailureAction: (value: Throwable) -> Unit, private val onResponseAction: (value: Any?, _string: String) -> Unit) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureAction(t)
    }
    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if (response.isSuccessful) {
            val _json = response.body()?:""
            var json: Any? = null

            try {
                // Gson throws on malformed text, which skips all onInit calls and leaves json
                // null. An empty body instead parses to null without throwing.
                val parsed: Any? = Gson().fromJson<Any>(_json, JsonCallback74Type().type)
                var array: JSONArray? = null
                try {
                    array = JSONArray(_json)
                } catch (e: Exception) {}
                if (array != null) {
                    // Each list element is initialised from its own JSON object
                    for (i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    // The object gets the full body because the top level is not an array.
                    parsed.onInit(_json)
                }
                json = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n${_json}")
            }
            if(json == null) {
                Log.d("WebService", "Error parsing json:\n${_json}")
            }

            Log.d("WebService", "parsing jso2n:\n${_json}")
            onResponseAction(json, _json)
        } else {
            Log.d("WebService", "parsing json:\n${response.body()?:""}")
            // This builds a message such as "<url>: 500 Internal Server Error" from the status
            // line.
            onFailureAction(Throwable("${call.request().url().toString()}: ${response.code()} ${response.message()}"))
        }
    }
}
