package com.lorvidex.eventlive.modules.user.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Web service updatePassword callback class
 */
class UpdatePasswordCallback(private var failureHandler: (throwable: Throwable) -> Unit, private var responseHandler: (result: Any?) -> Unit) : Callback<String> {

    /**
     * Request failure handler
     * @param call
     * @param t Error
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    /**
     * Request response handler
     * @param call
     * @param response
     */
    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} " + "${call.request().url()}" + "}")
        // Only 2xx codes are parsed here; any other status goes to failureHandler.
        if (response.isSuccessful) {
            // A missing body becomes empty text, which Gson reads as a null result.
            val jsonString = response.body() ?: ""

            // try to init all parsed objects implementing CustomSerializable
            val json = try {
                val gson = Gson()
                val listTypeJSON = UpdatePasswordJsonType().type
                // Gson builds the token type first; onInit then receives the raw text to complete
                // it.
                val json = gson.fromJson<Any>(jsonString, listTypeJSON)

                // Try with JSONArray else try JSONObj
                val jsonArray: JSONArray? = try { JSONArray(jsonString) } catch (e:Exception) { null }
                // let yields Unit, never null, so the run fallback runs only when the body is not
                // a JSON array.
                jsonArray?.let {
                    for (i in 0 until it.length()) {
                        // get i JSONObj from this JSONArray and to parse from json object with same index from "Any" generated list
                        val item = it[i] as JSONObject
                        val obj = (json as? List<*>)?.get(i)
                        (obj as? CustomSerializable)?.onInit(item.toString())
                    }
                } ?: run {
                    (json as? CustomSerializable)?.onInit(jsonString)
                }
                json
            } catch (e: Exception) {
                //log exception
                Log.e("CustomSerializable", "${e.message}:\n${jsonString}")
                // Parse or onInit errors end here as a null result, not as a failure.
                null
            }

            if (json == null) {
                Log.d("WebService", "Error parsing json:\n" + jsonString)
            }
            Log.d("WebService", "parsing jso2n:\n" + jsonString)
            // Every 2xx response reaches this call, so the result may be null.
            responseHandler(json)
        }
        else {
            Log.d("WebService", "parsing json:\n")
            // The message reads "<url>: <code> <message>", e.g. "<url>: 404 Not Found".
            failureHandler( Throwable("${call.request().url()}: ${response.code()} ${response.message()}") )
        }
    }

}
