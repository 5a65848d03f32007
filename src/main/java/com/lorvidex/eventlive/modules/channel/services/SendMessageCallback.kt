/*
 * Handles the Retrofit response of the send-message call: Gson reads the string body as a
 * UKChannel through SendMessageTypeToken. Each CustomSerializable result is then given its own
 * JSON text through onInit. Array bodies are split by index; object bodies are passed whole.
 * onResponse receives the result, or null when parsing or initialisation throws. onFailure
 * receives transport errors and unsuccessful HTTP statuses.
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

class SendMessageCallback(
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
                // Builds a new Gson instance on every response. An empty body yields null here and
                // no exception.
                val parsed: Any? = Gson().fromJson(jsonString, SendMessageTypeToken().type)
                var jsonArray: JSONArray? = null
                try {
                    // Parsed a second time with org.json, only to find out whether the body is an
                    // array and to get at each element's raw text.
                    jsonArray = JSONArray(jsonString)
                } catch (e: Exception) {}
                if (jsonArray != null) {
                    // Each element of a parsed list is initialised with its own JSON object
                    for (index in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.get(index) as JSONObject
                        // A parsed list shorter than the JSON array makes get throw. The outer
                        // catch then logs it and the whole result becomes null.
                        val element = (parsed as? List<*>)?.get(index) as? CustomSerializable
                        element?.onInit(jsonObject.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(jsonString)
                }
                // Reached only if parsing and every onInit call succeeded, so onResponse never
                // gets a partly failed value.
                anyElement = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$jsonString")
            }
            if ( anyElement == null ) {
                Log.d("WebService", "Error parsing json:\n$jsonString")
            }
            Log.d("WebService", "parsing jso2n:\n$jsonString")
            // Called on every successful HTTP status, whether or not parsing worked; callers must
            // handle a null model.
            onResponse.invoke(anyElement)
        } else {
            Log.d("WebService", "parsing json:\n" + (response.body() ?: ""))
            // Wraps the status in a plain Throwable, so callers see network errors and HTTP errors
            // through the same lambda.
            onFailure.invoke(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
        }
    }
}
