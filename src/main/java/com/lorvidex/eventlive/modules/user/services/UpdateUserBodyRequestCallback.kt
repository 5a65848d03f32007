/*
 * Turns the reply to a user update into a UKUser, or a list of them, and passes it on. Failed
 * calls and statuses outside 200–299 go to failureHandler with the URL, code and message. A 2xx
 * body is deserialized by Gson through UpdateUserBodyRequestTypeToken, and then onInit on each
 * CustomSerializable result gets its own JSON text from an org.json parse. Parsing errors are
 * logged, and responseHandler receives null, not a failure.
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

class UpdateUserBodyRequestCallback (private val failureHandler: ((Throwable) -> Unit), private val responseHandler: (Any?) -> Unit) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if(response.isSuccessful) {
            val responseBody = response.body() ?: ""
            var result: Any? = null
            try {
                // For an empty body, Gson returns null, so result is null.
                val parsed: Any? = Gson().fromJson<Any>(responseBody, UpdateUserBodyRequestTypeToken().type)
                var array: JSONArray? = null
                try {
                    array = JSONArray(responseBody)
                } catch (e: Exception) {
                }
                // Parsed list positions are matched to array positions by index. For example, the
                // element at 2 gets onInit with the text of array object 2.
                if(array != null) {
                    // For a JSON array, each parsed element is initialised from its own JSON object
                    for (i in 0 until array.length()) {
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
            // This is called even when result is null after a logged parsing error.
            responseHandler(result)
        } else {
            Log.d("WebService", "parsing json:\n")
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
