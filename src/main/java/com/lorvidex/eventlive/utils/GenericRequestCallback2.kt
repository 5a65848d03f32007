/*
 * Retrofit callback that parses a string body into Token with Gson, using the runtime type given
 * at construction, then lets CustomSerializable results initialise themselves from raw JSON. For
 * an array body, each element's JSON goes to the list item at the same index; any other body goes
 * whole to the parsed object. Every successful HTTP response reaches onResponseCallback with the
 * result (null if parsing or onInit fails) plus the raw body, while transport errors and non-2xx
 * codes go to onFailureCallback.
 */
package com.lorvidex.eventlive.utils

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GenericRequestCallback2<Token>(private val onFailureCallback: (Throwable) -> Unit, private val onResponseCallback: (Token?, String) -> Unit, private val type: Type): Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureCallback.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful){
            val json = response.body() ?: ""
            var result : Token? = null
            try {
                // Token is erased at runtime, so type must describe it; an empty body ends with a
                // null result.
                val parsed = Gson().fromJson<Token>(json, type)
                var arr : JSONArray? = null
                try {
                    arr = JSONArray(json)
                }
                catch (e: Exception){
                    // body is not a JSON array
                }
                if (arr != null)
                {
                    for (i in 0 until arr.length()) {
                        // The list item at index i gets element i's JSON; a non-object element
                        // has nothing to initialise, so it is skipped.
                        val json2 = arr.get(i) as? JSONObject ?: continue
                        ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(json2.toString())
                    }
                }
                else if (parsed is CustomSerializable)
                {
                    parsed.onInit(json)
                }
                // Set only after every onInit call returns, so an exception inside onInit turns
                // the whole result into null.
                result = parsed
            }
            catch (e: Exception){
                Log.e("CustomSerializable", "${e.message}:\n$json")
            }
            if (result == null)
                Log.d("WebService", "Error parsing json:\n$json")

            Log.d("WebService", "parsing jso2n:\n$json")
            onResponseCallback.invoke(result, json)
        }
        else {
            Log.d("WebService", "parsing json:\n")
            // An unsuccessful response yields a message such as "<url>: 404 Not Found".
            onFailureCallback.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
