/*
 * Handles a Retrofit call whose body is a raw string. Transport errors and non-2xx statuses go to
 * failureHandler. A 2xx body is parsed by Gson into a generic value and passed to responseHandler.
 * Before that, any parsed value that is a CustomSerializable gets onInit with its own JSON text,
 * whether it is the top-level value or an array element at an index holding a JSON object.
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

class JsonCallback33(private val failureHandler: (Throwable) -> Unit,
                     private val responseHandler: (Any?) -> Unit) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        var responseBodyString = ""
        var obj:Any?
        if (response.isSuccessful) {
            // A null body becomes an empty string. Gson then gives null and JSONArray throws, so
            // the handler receives null.
            responseBodyString = response.body() ?: ""

            try {
                val g = Gson()
                obj = g.fromJson<Any>(responseBodyString, JsonCallback33Type().type)

                // Gson and JSONArray read the same text, so their indices line up. A body that is
                // not an array gives null here.
                val jsonArray = try{
                    JSONArray(responseBodyString)
                } catch (ex: Exception) { null }

                if(jsonArray!=null){
                    for(i in 0 until jsonArray.length()){
                        // A non-object element has nothing to initialise, so it is skipped.
                        val json = jsonArray.get(i) as? JSONObject ?: continue
                        val item = if (obj is List<*>) obj[i] else null
                        if(item is CustomSerializable){
                            item.onInit(json.toString())
                        }
                    }
                }
                else if(obj is CustomSerializable){
                    obj.onInit(responseBodyString)
                }
            }catch (ex: Exception){
                Log.e("CustomSerializable", ex.message+":\n${responseBodyString}")
                obj = null
            }
            if(obj==null){
                Log.d("WebService", "Error parsing json:\n${responseBodyString}")
            }
            Log.d("WebService", "parsing jso2n:\n${responseBodyString}")
        } else {
            Log.d("WebService", "parsing json:\n${responseBodyString}")
            failureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
            // Returning here keeps responseHandler from also running after a failed status.
            return
        }

        //Pass the parsed object (null if parsing failed) to the caller
        responseHandler(obj)
    }
}
