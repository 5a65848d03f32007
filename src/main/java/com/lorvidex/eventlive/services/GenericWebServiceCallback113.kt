/*
 * Turns Retrofit string responses into calls on two lambdas, passing the raw body text along with
 * the parsed value. Failures and non-2xx statuses go to onFailure as Throwables. A 2xx body is
 * parsed by Gson as Any. Each CustomSerializable in the result, or each one inside a top-level
 * array, then receives onInit with its JSON text. A parse exception yields null plus the raw text.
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

class GenericWebServiceCallback113(private val onFailure: (Throwable) -> Unit,
                                   private val onResponse: (Any?, String) -> Unit) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // A null body is parsed as an empty string, so the success path still runs.
            val json = response.body() ?: ""
            val obj = try {
                val result = Gson().fromJson<Any>(json, GenericWebServiceCallback113TypeToken().type)
                // This JSONArray parse only selects the branch. Non-array bodies throw and fall
                // back to initialising the whole result.
                val jsonList = try {
                    JSONArray(json)
                } catch (e: Exception) {
                    null
                }
                // An array body initialises each element from its own JSON object
                if (jsonList != null) {
                    (0 until jsonList.length()).forEach { i ->
                        val j = jsonList.get(i) as? JSONObject ?: return@forEach
                        (result as? List<Any?>)?.get(i)?.let {
                            (it as? CustomSerializable)?.onInit(j.toString())
                        }
                    }
                } else {
                    (result as? CustomSerializable)?.onInit(json)
                }
                result
            } catch (e: Exception) {
                // Any throw nulls the whole result.
                Log.e("CustomSerializable", "${e.message}:\n$json")
                null
            }
            if (obj == null) {
                Log.d("WebService", "Error parsing json:\n$json")
            }
            Log.d("WebService", "parsing jso2n:\n$json")
            // The raw body text travels with the possibly null value, so the caller can inspect or
            // reparse it when obj is null.
            onResponse.invoke(obj, json)
        } else {
            Log.d("WebService", "parsing json:\n")
            // The Throwable message joins the URL, status code and reason, such as ": 404 Not
            // Found" after the URL.
            onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
