/*
 * Adapts a Retrofit string callback to two lambdas. Transport errors and non-2xx statuses go to
 * onFailure, and every 2xx response goes to onResponse with both the parsed value and the raw body
 * text. Parsing uses Gson with ParsedCallbackWithBodyType, then retries the text as an org.json
 * array. That passes each object element, or else the whole text, to onInit of a
 * CustomSerializable result.
 */
package com.lorvidex.eventlive.services

import android.util.Log

import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class ParsedCallbackWithBody(
    val onFailure: (Throwable) -> Unit,
    val onResponse: (Any?, String) -> Unit
) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, res: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (res.isSuccessful) {
            // A null body becomes "", which is also the text handed to onResponse; Gson returns
            // null for it.
            val string = res.body() ?: ""
            var body: Any? = null
            try {
                val json = Gson();
                val parsed: Any? = json.fromJson(string, ParsedCallbackWithBodyType().type)
                val jsonArray = try {
                    JSONArray(string)
                } catch (e: Exception) {
                    null
                }
                // Element i of the array is paired with element i of the Gson list;
                // [{...},2,{...}] initialises 0 and 2.
                if (jsonArray != null) {
                    // Each list element is initialised from its own JSON object
                    for (i in 0 until jsonArray.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val jsonObject = jsonArray[i] as? JSONObject ?: continue
                        ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(jsonObject.toString())
                    }
                } else {
                    (parsed as? CustomSerializable)?.onInit(string)
                }
                body = parsed
            } catch (e: Exception) {
                // After a parse error the value is null, but onResponse still receives the raw
                // text.
                Log.e("CustomSerializable", (e.message) + ":\n" + string)
            }
            if (body == null) {
                Log.d("WebService", "Error parsing json:\n$string")
            }
            Log.d("WebService", "parsing jso2n:\n$string")
            // The raw text lets the caller inspect the response even when the parsed value is
            // null.
            onResponse.invoke(body, string)
        } else {
            val errorString = ""
            Log.d("WebService", "parsing json:\n$errorString")
            // Combines the request URL, status code and status message.
            onFailure.invoke(Throwable("${call.request().url()}: ${res.code()} ${res.message()}"))
        }
    }
}
