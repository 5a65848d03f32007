/*
 * Turns a Retrofit string response holding one JSON keyword object into a UKKeyword for caller
 * lambdas. A non-success status goes to onFailure with URL, code and reason. Otherwise Gson parses
 * the body through GetKeywordByIdTypeToken, and the result runs onInit on the whole body. Unlike
 * the UKObject callbacks, no UKObjectService step follows.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKKeyword
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetKeywordByIdCallback(private val onFailure: (t: Throwable)-> Unit, private val onResponse: (response: UKKeyword?)-> Unit): Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (!response.isSuccessful){
            Log.d("WebService", "parsing json:\n")
            return onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
        val json = response.body() ?: ""
        var parsed: Any? = null
        try {
            val result: Any? = Gson().fromJson<Any>(json, GetKeywordByIdTypeToken().type)
            // For an object body JSONArray throws, so array is null and the single-object branch
            // below runs.
            val array = try { JSONArray(json) } catch (e: Exception) { null }
            // Let each CustomSerializable initialise itself from its raw JSON
            if (array != null) {
                for (i in 0 until array.length()) {
                    val obj = array.get(i) as JSONObject
                    ((result as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                }
            } else if (result is CustomSerializable) {
                result.onInit(json)
            }
            parsed = result
        } catch (e: Exception) {
            // Any Gson or onInit exception lands here, so parsed stays null and the lambda
            // receives null rather than onFailure being called.
            Log.e("CustomSerializable", "${e.message}:\n$json")
        }
        if (parsed == null) {
            Log.d("WebService", "Error parsing json:\n$json")
        }
        Log.d("WebService", "parsing jso2n:\n$json")
        val body = parsed as UKKeyword?
        onResponse(body)
    }
}
