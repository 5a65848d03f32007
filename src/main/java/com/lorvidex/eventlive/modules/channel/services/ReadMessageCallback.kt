/*
 * Receives the string response of a Retrofit call and turns it into a UKMessage result through
 * ReadMessageTypeToken. On success the Gson result is post-processed: list entries are matched by
 * index to the raw JSON array, and a single CustomSerializable gets the whole body. The outcome is
 * handed to onResponse. A non-2xx status or a network failure reaches onFailure as a Throwable. A
 * body that cannot be parsed still ends in onResponse, with null.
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

class ReadMessageCallback(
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
                val parsed: Any? = Gson().fromJson(jsonString, ReadMessageTypeToken().type)
                var jsonArray: JSONArray? = null
                try {
                    // Throws for anything but an array; that exception is ignored on purpose, so a
                    // JSON object falls through to the CustomSerializable check.
                    jsonArray = JSONArray(jsonString)
                } catch (e: Exception) {}
                if (jsonArray != null) {
                    // Each element of a parsed list is initialised with its own JSON object
                    for (index in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.get(index) as JSONObject
                        // For a body such as [{"a":1},{"b":2}], index 0 passes {"a":1} to onInit.
                        // A parsed value that is not a List makes element null, and that entry is
                        // skipped.
                        val element = (parsed as? List<*>)?.get(index) as? CustomSerializable
                        element?.onInit(jsonObject.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    // An object body is handed over whole, because it needs no splitting.
                    parsed.onInit(jsonString)
                }
                anyElement = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$jsonString")
            }
            // Only logs; the null result is still delivered through onResponse below and is not
            // turned into a failure.
            if ( anyElement == null ) {
                Log.d("WebService", "Error parsing json:\n$jsonString")
            }
            Log.d("WebService", "parsing jso2n:\n$jsonString")
            onResponse.invoke(anyElement)
        } else {
            Log.d("WebService", "parsing json:\n" + (response.body() ?: ""))
            // The Throwable carries only the URL, status code and reason phrase, not the error
            // body.
            onFailure.invoke(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
        }
    }
}
