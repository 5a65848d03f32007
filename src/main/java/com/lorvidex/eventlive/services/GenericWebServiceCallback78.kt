/*
 * Adapts a Retrofit string callback into two plain callbacks. Transport errors and non-success
 * HTTP statuses go to onFailureCallback. A success response goes to onResponseCallback with
 * whatever Gson produced from the body, or null. The body is parsed twice, by Gson against the Any
 * type token and by org.json as an array, so that CustomSerializable results can receive their raw
 * JSON through onInit.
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

class GenericWebServiceCallback78(
    private val onFailureCallback: (Throwable) -> Unit,
    private val onResponseCallback: (Any?) -> Unit
) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureCallback(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        // A non-2xx status such as 404 becomes a Throwable reading "<url>: 404 <message>", and the
        // body is not parsed.
        if (!response.isSuccessful) {
            Log.d("WebService", "parsing json:\n")
            onFailureCallback(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
            return
        }
        // A null body becomes empty text, for which Gson returns null, so onResponseCallback
        // receives null.
        val json = response.body() ?: ""

        var serializedObject: Any? = null

        try {
            val gson: Gson = Gson()
            val parsed = gson.fromJson<Any>(json, GenericWebServiceCallback78Type().type)

            // Non-array text makes the JSONArray constructor throw, and the resulting null selects
            // the single-object branch.
            val jsonArray: JSONArray? = try {
                JSONArray(json)
            } catch (e: Exception) {
                null
            }

            if (jsonArray != null) {
                // each list element is initialised with its own JSON object
                for (i in 0 until jsonArray.length()) {
                    // Both parses read the same text, so index i matches the parsed list. A
                    // non-object element has nothing to initialise, so it is skipped.
                    val jo = jsonArray[i] as? JSONObject ?: continue
                    (parsed as? List<*> )?.get(i).let { it as? CustomSerializable }?.onInit(jo.toString())
                }
            } else if (parsed is CustomSerializable) {
                parsed.onInit(json)
            }
            serializedObject = parsed
        } catch (ex: Exception) {
            // A parse failure is only logged: serializedObject stays null and the success callback
            // still runs.
            Log.e("CustomSerializable", ex.message + ":\n" + json)
        }

        if (serializedObject == null) {
            Log.d("WebService", "Error parsing json:\n$json")
        }

        Log.d("WebService", "parsing jso2n:\n$json")

        onResponseCallback(serializedObject)
    }

}
