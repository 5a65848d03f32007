/*
 * Turns a Retrofit string response into a pair of handlers. Network failures and non-2xx statuses
 * go to onFailureHandler, while a 2xx body is parsed and passed to onResponseHandler together with
 * its raw text. Parsing runs Gson generically, then runs org.json only to tell whether the top
 * level is an array, so CustomSerializable results receive their raw JSON through onInit before
 * delivery. Parse exceptions are logged rather than raised, so a malformed body still reaches
 * onResponseHandler, with null.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JsonCallback104(private val onFailureHandler: (Throwable) -> Unit, private val onResponseHandler: (Any?, String) -> Unit): Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if(response.isSuccessful()) {
            // A missing body becomes the empty string, for which Gson returns null, so the handler
            // gets null and empty text.
            val json = response.body()?:""
            var parsed: Any? = null
            try {
                val result: Any? = Gson().fromJson<Any>(json, object : TypeToken<Any>() {}.type)
                var array: JSONArray? = null
                try {
                    // Index i here matches index i of the Gson list, because both parse the same
                    // text.
                    array = JSONArray(json)
                } catch (e: Exception) {}
                if (array != null) {
                    // Each parsed element initializes itself from its own raw JSON object
                    for (i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        ((result as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (result is CustomSerializable) {
                    result.onInit(json)
                }
                parsed = result
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$json")
            }
            if (parsed == null) {
                Log.d("WebService", "Error parsing json:\n$json")
            }
            Log.d("WebService", "parsing jso2n:\n$json")
            onResponseHandler(parsed, json)
        } else {
            Log.d("WebService", "parsing json:\n")
            onFailureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
