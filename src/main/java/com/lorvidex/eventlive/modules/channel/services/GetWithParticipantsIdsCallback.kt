/*
 * Turns the raw string body of a Retrofit call into model objects and passes them to the two
 * lambdas supplied by the caller. A successful body is parsed by Gson with
 * UKChannelServiceGetWithParticipantsIdsTypeToken. Each CustomSerializable result then gets onInit
 * with its own JSON text. An HTTP error status or a transport failure goes to onFailure. Parsing
 * problems never reach onFailure; in that case onResponse receives null.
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

class GetWithParticipantsIdsCallback(
    val onFailure : ((throwable : Throwable) -> Unit?),
    val onResponse : ((modelElement: Any?) -> Unit?)
) : Callback<String> {
    override fun onFailure(call: Call<String>, throwable : Throwable) {
        onFailure.invoke(throwable)
    }

    override fun onResponse(call: Call<String>, response : Response<String>) {
        Log.d("WebService", "Request: " + call.request().method() + " " + call.request().url().toString() + "}")
        if (response.isSuccessful) {
            // A missing body becomes an empty string, so parsing still runs and the caller gets
            // null instead of a crash.
            val jsonString = response.body() ?: ""
            var anyElement: Any? = null
            try {
                val parsed: Any? = Gson().fromJson(jsonString, UKChannelServiceGetWithParticipantsIdsTypeToken().type)
                var jsonArray: JSONArray? = null
                try {
                    // Only a top-level JSON array parses here. For an object the exception is
                    // swallowed, jsonArray stays null and the single-object branch runs.
                    jsonArray = JSONArray(jsonString)
                } catch (e: Exception) {}
                if (jsonArray != null) {
                    // Each element of a parsed list is initialised with its own JSON object
                    for (index in 0 until jsonArray.length()) {
                        // A non-object entry, such as a bare number, makes this cast throw, and
                        // the outer catch turns that into a null result.
                        val jsonObject = jsonArray.get(index) as JSONObject
                        val element = (parsed as? List<*>)?.get(index) as? CustomSerializable
                        element?.onInit(jsonObject.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(jsonString)
                }
                // Set only after every onInit call has returned, so any exception above leaves
                // anyElement null.
                anyElement = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$jsonString")
            }
            if ( anyElement == null ) {
                Log.d("WebService", "Error parsing json:\n$jsonString")
            }
            Log.d("WebService", "parsing jso2n:\n$jsonString")
            onResponse.invoke(anyElement)
        } else {
            Log.d("WebService", "parsing json:\n" + (response.body() ?: ""))
            // Builds a message such as "<url>: 404 Not Found" from the request URL, status code
            // and reason phrase.
            onFailure.invoke(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
        }
    }
}
