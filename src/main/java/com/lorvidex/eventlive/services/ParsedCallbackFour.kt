/*
 * Splits a Retrofit string callback into two lambdas. onFailure gets transport errors and non-2xx
 * statuses, and onResponse gets every 2xx response as a parsed value or null. The body is parsed
 * by Gson against ParsedCallbackFourType, then retried as an org.json array. This lets each object
 * element, or otherwise the whole text, reach onInit of a CustomSerializable result.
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

public class ParsedCallbackFour(
    val onFailure: (Throwable) -> Unit,
    val onResponse: (Any?) -> Unit
) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, res: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (res.isSuccessful) {
            // An absent body becomes "", which Gson turns into null and JSONArray rejects, so
            // onResponse gets null.
            val string = res.body() ?: ""
            var body: Any? = null
            try {
                val json = Gson();
                val parsed: Any? = json.fromJson(string, ParsedCallbackFourType().type)
                val jsonArray = try {
                    JSONArray(string)
                } catch (e: Exception) {
                    null
                }
                // Index i of this array lines up with index i of the Gson list; in [{...},3,{...}]
                // only 0 and 2 are initialised.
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
                // Bad JSON or a failing onInit lands here; body stays null and is still delivered
                // to onResponse.
                Log.e("CustomSerializable", (e.message) + ":\n" + string)
            }
            if (body == null) {
                Log.d("WebService", "Error parsing json:\n$string")
            }
            Log.d("WebService", "parsing jso2n:\n$string")
            onResponse.invoke(body)
        } else {
            val errorString = ""
            Log.d("WebService", "parsing json:\n$errorString")
            // The message joins the request URL, the status code and the status message.
            onFailure.invoke(Throwable("${call.request().url()}: ${res.code()} ${res.message()}"))
        }
    }
}
