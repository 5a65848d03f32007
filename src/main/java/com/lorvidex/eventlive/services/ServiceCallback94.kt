/*
 * Adapts a Retrofit string callback to two lambdas. Transport errors and non-2xx replies go to
 * onFailure, and every 2xx reply goes to onResponse with the parsed value and the raw body.
 * Parsing uses Gson with the Any token from ServiceCallback94Type, then hands JSON text to onInit
 * of any CustomSerializable result. An exception from parsing or onInit yields null data, not a
 * failure.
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

class ServiceCallback94(private val onFailure: (t: Throwable) -> Unit, private val onResponse: (data: Any?, rawJson: String) -> Unit) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        this.onFailure.invoke(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if(response.isSuccessful) {
            // A missing body becomes an empty string, so the raw text passed on is never null.
            val json = response.body() ?: ""
            var data2 = try {
                val gson = Gson()
                val data1 = gson.fromJson<Any>(json, ServiceCallback94Type().type)

                //Inner tag Init
                val root = try {
                    JSONArray(json)
                }catch (ex : Exception) {
                    null
                }
                if(root != null) {
                    // Example: for the body [{"id":1},7] the loop runs twice. Element 0's object
                    // text is offered to list entry 0 if that entry is CustomSerializable, and
                    // element 1 is skipped.
                    for (itemIndex in 0 until root.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val itemJson = (root.get(itemIndex) as? JSONObject) ?: continue
                        (data1 as? List<*>)?.let {list ->
                            (list.get(itemIndex) as? CustomSerializable)?.let {item ->
                                item.onInit(itemJson.toString())
                            }
                        }
                    }
                }else{
                    if(data1 is CustomSerializable) {
                        data1.onInit(json)
                    }
                }
                data1
            }catch (e:java.lang.Exception){
                Log.e("CustomSerializable", "${e.message}:\n${json}")
                null
            }
            data2?.let {
            } ?: Log.d("WebService", "Error parsing json:\n${json}")

            Log.d("WebService", "parsing jso2n:\n${json}")
            // This runs even when data2 is null after a parse error, so callers must check the
            // data.
            this.onResponse.invoke(data2, json)
        }else{
            Log.d("WebService", "parsing json:\n${""}")
            // The message has the form "<url>: <code> <reason>", and the error body is not read.
            this.onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }


    }
}
