/*
 * Parses a raw string Retrofit response into a List<UKObject> and hands it to onResponse, with
 * onFailure for transport errors and non-2xx statuses. Gson reads the body with
 * UnfavoriteObjectTypeToken, and org.json then re-reads it so each element runs onInit on its own
 * JSON object. UKObjectService.initObjects gets the list and the full body next. onResponse runs
 * only after that.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKObject
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnfavoriteObjectCallback(val onFailure: (error: Throwable) -> Unit, val onResponse: (list: List<UKObject>?) -> Unit) : Callback<String>{
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // A null body becomes "", which Gson parses to null, so initObjects and onResponse
            // both receive null.
            val body = response.body() ?: ""
            var parsed: Any? = null
            try {
                val result: Any? = Gson().fromJson(body, UnfavoriteObjectTypeToken().type)
                var array: JSONArray? = null
                try {
                    array = JSONArray(body)
                } catch (e: Exception) {
                }
                if (array != null) {
                    // Each parsed item initialises itself from its own JSON object
                    for (i in 0 until array.length()) {
                        // Elements are matched to Gson's list by index; a non-object element or a
                        // shorter Gson list throws, and the outer catch leaves parsed null.
                        val obj = array.get(i) as JSONObject
                        ((result as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                    }
                } else if (result is CustomSerializable) {
                    result.onInit(body)
                }
                parsed = result
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n${body}")
            }
            if (parsed == null) {
                Log.d("WebService", "Error parsing json:\n${body}")
            }
            Log.d("WebService", "parsing jso2n:\n${body}")
            @Suppress("UNCHECKED_CAST")
            var list = parsed as List<UKObject>?
            UKObjectService.initObjects(list, body)
            onResponse.invoke(list)
            Log.d("OK", "ok")
        } else {
            Log.d("WebService", "parsing json:\n")
            // The message joins the URL, the status code and the reason, for example "...: 404 Not
            // Found".
            onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
