/*
 * Adapts a Retrofit String call to two supplied functions. A failed transport or a non-2xx status
 * goes to onFailureHandler as a Throwable. A 2xx body is parsed once by Gson and then tried as a
 * JSONArray to tell arrays apart, and a CustomSerializable result or element is given onInit with
 * its matching JSON text. onResponseHandler gets both the parsed value and the raw body text.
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

class JsonCallback49 (
    private val onFailureHandler: (Throwable) -> Unit,
    private val onResponseHandler: (Any?, String) -> Unit
) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
            if (response.isSuccessful){
                // With no body the text is empty, so Gson yields null, the JSONArray attempt
                // fails, and the handler gets (null, "").
                val jsonResponse = response.body() ?: ""
                var jsonResponseMap:Any? = null
                try {
                    val parsed: Any? = Gson().fromJson(jsonResponse, JsonType49().type)
                    var array: JSONArray? = null
                    try {
                        array = JSONArray(jsonResponse)
                    } catch (e: Exception) {
                        // not a JSON array
                    }
                    if (array != null) {
                        // each list item is initialised from its own JSON object
                        for (i in 0 until array.length()) {
                            // A non-object element has nothing to initialise, so it is skipped.
                            val obj = array.get(i) as? JSONObject ?: continue
                            ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                        }
                    } else {
                        (parsed as? CustomSerializable)?.onInit(jsonResponse)
                    }
                    jsonResponseMap = parsed
                } catch (e: Exception) {
                    // After a Gson syntax error or any onInit exception, only this log records it:
                    // jsonResponseMap stays null and the success handler still runs.
                    Log.e("CustomSerializable", "${e.message}:\n$jsonResponse")
                }
                if(jsonResponseMap==null){
                    Log.d("WebService", "Error parsing json:\n$jsonResponse")
                }
                Log.d("WebService", "parsing jso2n:\n$jsonResponse")
                onResponseHandler(jsonResponseMap, jsonResponse)
            }else{
                Log.d("WebService", "parsing json:\n")
                // The message joins the request URL, the status code and the HTTP reason, for
                // example "404 Not Found" after the URL.
                onFailureHandler(
                    Throwable("${call.request().url()}: ${response.code()} ${response.message()}")
                )
            }

    }

}
