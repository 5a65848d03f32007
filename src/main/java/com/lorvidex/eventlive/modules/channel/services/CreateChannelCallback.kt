/*
 * Bridges a Retrofit call with a raw String body to two lambdas. A network error or an
 * unsuccessful HTTP status reaches failureHandler. A successful body is read by Gson into the type
 * from CreateChannelResponseType, given its own JSON through onInit when it is CustomSerializable,
 * and delivered to responseHandler cast to UKChannel. Exactly one handler runs per onResponse.
 */
package com.lorvidex.eventlive.modules.channel.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * HTTP errors reach failureHandler as a plain Throwable holding only a message, unlike transport
 * errors, which Retrofit's Throwable carries through unchanged.
 */
class CreateChannelCallback(private val failureHandler: (Throwable) -> Unit, private val responseHandler: (response: UKChannel?) -> Unit): Callback<String?> {

    override fun onFailure(call: Call<String?>, t: Throwable) {
        this.failureHandler(t)
    }

    override fun onResponse(call: Call<String?>, response: Response<String?>) {
        Log.d("WebService", "Request: " + call.request().method() + " " + call.request()
                .url() + "}")
        if (response.isSuccessful) {
            val jsonString = response.body() ?: ""
            var result: Any? = null
            try {
                val parsed: Any? = Gson().fromJson<Any?>(jsonString, CreateChannelResponseType().type)
                var array: JSONArray? = null
                try {
                    // Only a body whose top level is a JSON array parses here; otherwise the
                    // exception is swallowed and the single-object branch is used.
                    array = JSONArray(jsonString)
                } catch (e: Exception) {
                }
                // For arrays, each parsed element is initialised with its own JSON object
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val obj = array.get(i) as JSONObject
                        val item = (parsed as? List<*>)?.get(i) as? CustomSerializable
                        item?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(jsonString)
                }
                result = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n$jsonString")
            }

            if (result == null) {
                Log.d("WebService", "Error parsing json:\n$jsonString")
            }
            Log.d("WebService", "parsing jso2n:\n$jsonString")
            // A parse failure and any value that is not a UKChannel both arrive as null.
            this.responseHandler(result as? UKChannel)
        } else {
            Log.d("WebService", "parsing json:\n")
            val error = call.request().url().toString() + ": " + response.code() + " " + response.message()
            this.failureHandler(Throwable(error))
        }
    }
}
