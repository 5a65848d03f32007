/*
 * Turns a Retrofit string response into a typed value: Gson parses the body into the given type
 * and CustomSerializable objects in the result get onInit with their JSON text. Only the value
 * reaches onResponseCallback; network errors and non-success codes go to onFailureCallback.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallbackHandlerInlined1<T>(private val onFailureCallback: (Throwable) -> Unit,
                                 private val onResponseCallback: (T?) -> Unit,
                                 private val type: Type) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureCallback(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // A missing body becomes an empty string before parsing, so Gson never receives a
            // null.
            val json = response.body() ?: ""

            var result: Any? = null
            try {
                val parsed: Any? = Gson().fromJson(json, type)
                var array: JSONArray? = null
                try {
                    // Only a body that is a top-level JSON array sets array; other bodies throw
                    // here and are ignored.
                    array = JSONArray(json)
                } catch (e: Exception) {
                }
                if (array != null) {
                    // Each list element is initialised with its own JSON object
                    for (i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(json)
                }
                // Any exception from Gson, org.json or an onInit call skips this, leaving result
                // null.
                result = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$json")
            }


            if (result == null) {
                Log.d("WebService", "Error parsing json:\n$json")
            }
            Log.d("WebService", "parsing jso2n:\n$json")
            // Unchecked cast: it never fails at runtime, so a null result is the only parse
            // signal.
            onResponseCallback(result as? T)
        } else {
            Log.d("WebService", "parsing json:\n")
            onFailureCallback(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
