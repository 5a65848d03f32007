/*
 * Converts a Retrofit string response into a Gson-parsed value and gives it, together with the raw
 * body, to the caller's `onResponse` lambda. Parsing uses the type from
 * GenericWebServiceCompanion66Token. An org.json array test then chooses whether `onInit` gets
 * per-element JSON or the entire body. Failures while parsing are logged and produce a null value
 * instead of an error, while the raw text is still delivered. A response whose status is not
 * successful goes to `onFailure` with the URL, code and message.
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

class GenericWebServiceCompanion66(
    private val onFailure: (Throwable) -> Unit,
    private val onResponse: (Any?, String) -> Unit
) :
    Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        // Resolves to the constructor's lambda, since this override's two-argument form does not
        // match one argument.
        onFailure(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {

        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")


        if (response.isSuccessful) {

            // With no body the caller receives null and an empty string.
            var jsonBody = response.body() ?: ""

            var any: Any? = null
            try {
                val result: Any? = Gson().fromJson(jsonBody, GenericWebServiceCompanion66Token().type)
                var array: JSONArray? = null
                try {
                    // Succeeds only for array bodies; anything else throws and is deliberately
                    // ignored here.
                    array = JSONArray(jsonBody)
                } catch (e: Exception) {
                }
                if (array != null) {
                    // each parsed list element is initialised with its own JSON object
                    for (i in 0 until array.length()) {
                        // A non-object element has no JSON object to initialise with and is
                        // skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        ((result as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (result is CustomSerializable) {
                    result.onInit(jsonBody)
                }
                any = result
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$jsonBody")
            }
            if (any == null) {
                Log.d("WebService", "Error parsing json:\n$jsonBody")
            }

            Log.d("WebService", "parsing jso2n:\n$jsonBody")
            // The raw text lets callers inspect the body themselves when `any` is null.
            onResponse(any, jsonBody)

        } else {

            Log.d("WebService", "parsing json:\n")
            onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
