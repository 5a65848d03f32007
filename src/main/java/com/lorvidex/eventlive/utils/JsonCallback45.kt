/*
 * Implements a Retrofit Callback for string bodies that hands results to two constructor lambdas.
 * A successful body is parsed with Gson against JsonCallback45Type and is also tried as an
 * org.json JSONArray. The array path initialises list items one by one; otherwise, a
 * CustomSerializable result is initialised from the whole body. Errors while parsing or
 * initialising are logged and yield null. Unsuccessful responses skip parsing and call the failure
 * lambda.
 */
package com.lorvidex.eventlive.utils

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JsonCallback45(
    private val onFailure: (Throwable) -> Unit,
    private val onResponse: (Any?, String) -> Unit
) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) { onFailure.invoke(t) }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            val jsonStr = response.body() ?: ""
            var json: Any? = null
            try {
                val parsed: Any? = Gson().fromJson(jsonStr, JsonCallback45Type().type)
                var array: JSONArray? = null
                try {
                    array = JSONArray(jsonStr)
                } catch (e: Exception) {}
                // Any body that is a JSON array takes this branch, including "[]", which runs no
                // iterations.
                if (array != null) {
                    // Let each parsed list item initialise itself from its raw JSON object
                    for (i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        val item = (parsed as? List<*>)?.get(i) as? CustomSerializable
                        item?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    // A single object gets the full body text as its init input.
                    parsed.onInit(jsonStr)
                }
                json = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$jsonStr")
            }
            if (json == null) {
                Log.d("WebService", "Error parsing json:\n$jsonStr")
            }
            Log.d("WebService", "parsing jso2n:\n${jsonStr}")
            // Runs with null after a parse failure, so callers must handle a null value.
            onResponse.invoke(json, jsonStr)
        } else {
            val jsonStr = ""
            Log.d("WebService", "parsing json:\n${jsonStr}")
            onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
