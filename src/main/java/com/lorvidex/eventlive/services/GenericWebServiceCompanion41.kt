/*
 * Retrofit callback that parses a string response with Gson and hands the outcome to two lambdas.
 * Transport errors and non-2xx responses go to onFailure. A 2xx body is parsed against
 * GenericWebServiceCompanion41TypeToken, every CustomSerializable found gets onInit with its JSON
 * text, and the parsed value goes to onResponse.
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

class GenericWebServiceCompanion41(
    private val onFailure: (Throwable) -> Unit,
    private val onResponse: (Any?) -> Unit
) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            val body = response.body() ?: ""

            var result: Any? = null
            try {
                val gson = Gson()
                val parsed: Any? = gson.fromJson(body, GenericWebServiceCompanion41TypeToken().type)
                var array: JSONArray? = null
                try {
                    // Throws unless the body is a JSON array; the error is ignored and array stays
                    // null, which selects the single-object branch.
                    array = JSONArray(body)
                } catch (e: Exception) {
                }
                if (array != null) {
                    // Each array element initialises the list item at the same index
                    for (index in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(index) as? JSONObject ?: continue
                        // For [{..}, 7, {..}], indices 0 and 2 reach here; onInit runs only if
                        // that list item is a CustomSerializable.
                        val item = (parsed as? List<*>)?.get(index) as? CustomSerializable
                        item?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(body)
                }
                result = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$body")
            }
            if (result == null) {
                Log.d("WebService", "Error parsing json:\n$body")
            }

            Log.d("WebService", "parsing jso2n:\n$body")
            // Parse errors are only logged, so this still runs, with null.
            onResponse.invoke(result)
        } else {
            Log.d("WebService", "parsing json:\n")
            // The message is the URL, status code and reason, e.g. "<url>: 404 Not Found".
            onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
