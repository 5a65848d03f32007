/*
 * Retrofit callback that turns a string body into Token with Gson and the Type passed in, then
 * feeds raw JSON to CustomSerializable results through onInit. An array body is split by org.json
 * so that list item i gets the text of element i; a non-array body goes whole to the parsed
 * object. A successful response always calls onResponseCallback, with null when parsing fails, and
 * the raw body is not handed on. Transport errors and non-2xx codes reach onFailureCallback.
 */
package com.lorvidex.eventlive.utils

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GenericRequestCallback4<Token>(private val onFailureCallback: (Throwable) -> Unit, private val onResponseCallback: (Token?) -> Unit, private val type: Type): Callback<String> {


    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureCallback.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful){
            val json = response.body() ?: ""
            var result : Token? = null
            try {
                // Gson runs first; the org.json parse below only supplies per-element text for
                // onInit.
                val parsed = Gson().fromJson<Token>(json, type)
                var arr : JSONArray? = null
                try {
                    arr = JSONArray(json)
                }
                catch (e: Exception){
                    // body is not a JSON array
                }
                // If the body is an array but parsed is not a List, nothing gets onInit, because
                // the else branch is skipped.
                if (arr != null)
                {
                    for (i in 0 until arr.length()) {
                        // Element i's JSON goes to list item i; a non-object element has nothing
                        // to initialise, so it is skipped.
                        val json2 = arr.get(i) as? JSONObject ?: continue
                        ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(json2.toString())
                    }
                }
                else if (parsed is CustomSerializable)
                {
                    parsed.onInit(json)
                }
                // An exception from Gson or onInit skips this, leaving result null.
                result = parsed
            }
            catch (e: Exception){
                Log.e("CustomSerializable", "${e.message}:\n$json")
            }
            if (result == null)
                Log.d("WebService", "Error parsing json:\n$json")

            Log.d("WebService", "parsing jso2n:\n$json")
            onResponseCallback.invoke(result)
        }
        else {
            Log.d("WebService", "parsing json:\n")
            // The message reads like "<url>: 500 Internal Server Error".
            onFailureCallback.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
