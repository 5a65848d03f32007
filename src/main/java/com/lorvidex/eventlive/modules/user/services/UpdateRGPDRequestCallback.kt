/*
 * Handles the Retrofit reply to an update request whose body arrives as a raw string. A failed
 * call or a status outside 200–299 goes to failureHandler. Any other reply is parsed by Gson with
 * the type from UpdateRGPDJsonType, then parsed again with org.json so that each
 * CustomSerializable result gets onInit with its own JSON text. Parsing errors are only logged,
 * and responseHandler then gets null.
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

class UpdateRGPDRequestCallback (private val failureHandler: ((Throwable) -> Unit), private val responseHandler: (Any?) -> Unit) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if(response.isSuccessful) {
            // A null body becomes an empty string. Gson returns null for it and JSONArray throws,
            // so an empty 2xx reply ends in responseHandler(null).
            val responseBody = response.body() ?: ""
            var result: Any? = null
            try {
                val parsed: Any? = Gson().fromJson<Any>(responseBody, UpdateRGPDJsonType().type)
                var array: JSONArray? = null
                // This parse only tells an array body from any other body. A non-array body throws
                // here, and array stays null.
                try {
                    array = JSONArray(responseBody)
                } catch (e: Exception) {
                }
                if(array != null) {
                    // For a JSON array, each parsed element is initialised from its own JSON object
                    for (i in 0 until array.length()) {
                        // An element that is not an object throws here. The outer catch logs it,
                        // and result stays null.
                        val jsonObject = array.get(i) as JSONObject
                        ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(jsonObject.toString())
                    }
                } else if(parsed is CustomSerializable) {
                    parsed.onInit(responseBody)
                }
                result = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$responseBody")
            }
            if(result == null) {
                Log.d("WebService", "Error parsing json:\n$responseBody")
            }
            Log.d("WebService", "parsing jso2n:\n$responseBody")
            // This runs on every 2xx reply, whether parsing worked or not, so the handler must
            // accept null.
            responseHandler(result)
        } else {
            Log.d("WebService", "parsing json:\n")
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
