/*
 * Routes a Retrofit text response to two handlers. Transport failures and non-2xx statuses reach
 * the failure handler. On success the body is parsed by Gson into a generic value and
 * CustomSerializable results receive onInit with their JSON text. Only the value, not the raw
 * text, reaches the response handler.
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

class JsonCallback7(private val onFailureHandler: (Throwable) -> Unit, private val onResponseHandler: (Any?) -> Unit): Callback<String>
{
    override fun onFailure(call: Call<String>, t: Throwable)
    {
        onFailureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>)
    {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

        if (response.isSuccessful)
        {
            val json: String = response.body() ?: ""
            var jsonObj: Any? = null
            var arr: JSONArray? = null
            try {
                val gson = Gson()
                val parsed: Any? = gson.fromJson(json, JsonCallback7TypeToken().type)


                // JSONArray throws unless the text is a top-level array; the catch keeps arr null
                // so the object branch runs.
                try { arr = JSONArray(json) } catch(ex: Exception) {}

                if (arr != null) {

                    for (i in 0..arr.length()-1) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = arr.get(i) as? JSONObject ?: continue

                        // Element i of the Gson list pairs with element i of arr because both read
                        // the same text.
                        val item = (parsed as? List<*>)?.get(i) as? CustomSerializable

                        if (item != null) {
                            item.onInit(obj.toString())
                        }
                    }

                } else if (parsed is CustomSerializable) {
                    // A single object gets the whole body, since there is no element to cut out.
                    parsed.onInit(json)
                }
                jsonObj = parsed
            } catch (ex: Exception) {
                Log.e("CustomSerializable", "${ex.message}:\n$json")
            }
            if (jsonObj == null) {
                Log.d("WebService", "Error parsing json:\n$json")
            }
            Log.d("WebService", "parsing jso2n:\n$json")
            // With no raw text passed, a null here is the only sign that parsing failed or the
            // body was empty.
            this.onResponseHandler(jsonObj)
        } else
        {
            Log.d("WebService", "parsing json:\n${""}")
            this.onFailureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
