/*
 * Parses a raw string Retrofit response into a single UKObject for onResponse, with onFailure for
 * transport errors and non-2xx statuses. Gson reads the body with UpdateObjectTypeToken. An object
 * body makes JSONArray throw, so the parsed object then runs onInit on the whole body. Any
 * exception during parsing is logged and turns into a null result instead of propagating.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKObject
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateObjectCallback(val onFailure: (error: Throwable) -> Unit, val onResponse: (obj: UKObject?) -> Unit) : Callback<String>{
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            val body = response.body() ?: ""
            var parsed: Any? = null
            try {
                // An empty or null body gives null here; JSONArray then also fails, no branch
                // matches, and onResponse receives null.
                val result: Any? = Gson().fromJson(body, UpdateObjectTypeToken().type)
                var array: JSONArray? = null
                try {
                    array = JSONArray(body)
                } catch (e: Exception) {
                }
                if (array != null) {
                    // Each parsed item initialises itself from its own JSON object
                    for (i in 0 until array.length()) {
                        val obj = array.get(i) as JSONObject
                        ((result as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (result is CustomSerializable) {
                    // The object reads its own fields from the full body string, because JSONArray
                    // rejected it as a non-array.
                    result.onInit(body)
                }
                parsed = result
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n${body}")
            }
            if (parsed == null) {
                Log.d("WebService", "Error parsing json:\n${body}")
            }
            Log.d("WebService", "parsing jso2n:\n${body}")
            // parsed is either null or the object Gson built for the UKObject type, so this cast
            // yields that object or null.
            var token = parsed as UKObject?
            onResponse.invoke(token)
        } else {
            Log.d("WebService", "parsing json:\n")
            onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }

}
