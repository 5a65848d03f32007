/*
 * Converts the string response of the validate-message call into a UKMessage with Gson and
 * ValidateMessageTypeToken. CustomSerializable results are then initialised from their raw JSON:
 * element by element for an array body, all at once for an object body. Results go to onResponse
 * and errors to onFailure. An unsuccessful HTTP status becomes a Throwable naming the URL and
 * code. A parse or initialisation exception is only logged and produces a null result, not a
 * failure.
 */
package com.lorvidex.eventlive.modules.channel.services

import android.util.Log

import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ValidateMessageCallback(
    val onFailure : ((throwable : Throwable) -> Unit?),
    val onResponse : ((modelElement: Any?) -> Unit?)
) : Callback<String> {
    override fun onFailure(call: Call<String>, throwable : Throwable) {
        onFailure.invoke(throwable)
    }

    override fun onResponse(call: Call<String>, response : Response<String>) {
        Log.d("WebService", "Request: " + call.request().method() + " " + call.request().url().toString() + "}")
        if (response.isSuccessful) {
            val jsonString = response.body() ?: ""
            var anyElement: Any? = null
            try {
                // When the body is not valid JSON for the token type, Gson throws, and the outer
                // catch logs the error.
                val parsed: Any? = Gson().fromJson(jsonString, ValidateMessageTypeToken().type)
                var jsonArray: JSONArray? = null
                try {
                    // Succeeds only for a top-level array; otherwise jsonArray stays null and the
                    // object branch is used.
                    jsonArray = JSONArray(jsonString)
                } catch (e: Exception) {}
                if (jsonArray != null) {
                    // Each element of a parsed list is initialised with its own JSON object
                    for (index in 0 until jsonArray.length()) {
                        // An array element that is not a JSON object makes this cast fail, and the
                        // result becomes null.
                        val jsonObject = jsonArray.get(index) as JSONObject
                        val element = (parsed as? List<*>)?.get(index) as? CustomSerializable
                        element?.onInit(jsonObject.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    // Runs only for a non-array body whose parsed value implements
                    // CustomSerializable; other types pass through uninitialised.
                    parsed.onInit(jsonString)
                }
                anyElement = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$jsonString")
            }
            if ( anyElement == null ) {
                Log.d("WebService", "Error parsing json:\n$jsonString")
            }
            Log.d("WebService", "parsing jso2n:\n$jsonString")
            // Delivers null as well as parsed models; a parse failure arrives here, not in
            // onFailure.
            onResponse.invoke(anyElement)
        } else {
            Log.d("WebService", "parsing json:\n" + (response.body() ?: ""))
            // Produces text such as "<url>: 500 Internal Server Error".
            onFailure.invoke(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
        }
    }
}
