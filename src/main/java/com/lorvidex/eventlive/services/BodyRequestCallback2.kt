/*
 * Turns a Retrofit callback with a string body into a failure lambda and a success lambda. A
 * failed call or a non-2xx status is reported to onFailure. A 2xx body is deserialized by Gson as
 * an untyped value, each CustomSerializable inside it is given its own raw JSON through onInit,
 * and the value goes to onResponse.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BodyRequestCallback2(private val onFailure:(Throwable)->Unit,
                           private val onResponse:(Any?)->Unit) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // A missing body is read as empty text; Gson returns null for it, and that null is
            // what onResponse receives.
            val responseBodyJson = response.body()?:""
            val result= CustomSerializable.run {
                try {
                    val gson=Gson()
                    val responseBodyObject= gson.fromJson<Any?>(responseBodyJson, object : TypeToken<Any?>() {}.type)
                    // The array check relies on org.json throwing for non-array text, which the
                    // inner catch turns into null.
                    val responseBodyArray=try { JSONArray(responseBodyJson) } catch (e: Exception) { null }
                    // each deserialized item initialises itself from its own raw JSON
                    responseBodyArray?.run {
                        for (i in 0 until length()) {
                            // a non-object element has nothing to initialise, so it is skipped
                            val jsonObjectRaw=get(i) as? JSONObject ?: continue
                            // Element i of the JSONArray matches element i of the Gson list
                            // because both come from one string.
                            val objectItem=(responseBodyObject as? List<*>)?.get(i) as? CustomSerializable
                            objectItem?.onInit(jsonObjectRaw.toString())
                        }
                    }?:run{ if (responseBodyObject is CustomSerializable) responseBodyObject.onInit(responseBodyJson) }
                    responseBodyObject
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n$responseBodyJson")
                    null
                }
            }.also { if (it==null) Log.d("WebService", "Error parsing json:\n$responseBodyJson") }.also { Log.d("WebService", "parsing jso2n:\n$responseBodyJson") }
            onResponse.invoke(result)
        }else{
            Log.d("WebService", "parsing json:\n")
            // This builds a Throwable whose message is the request URL, status code and reason
            // phrase.
            onFailure.invoke(call.request().url().run { Throwable("$this: ${response.code()} ${response.message()}") })
        }
    }
}
