/*
 * Turns a Retrofit response with a string body into calls on two function callbacks. A transport
 * failure or a non-2xx status goes to onFailureCallback. A 2xx body is parsed with Gson, any
 * CustomSerializable it yields gets its own JSON text through onInit, and the result goes with the
 * raw body to onResponseCallback. Parse errors never reach onFailureCallback: they are logged and
 * arrive as a null first argument.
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

class GenericWebServiceCallback89 (
    private val onFailureCallback: (Throwable) -> Unit,
    private val onResponseCallback: (Any?, String) -> Unit) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureCallback(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>)
    {
        Log.d("WebService", "Request: "+call.request().method()+" "+call.request().url()+"}")

        // Evaluate success / failure
        if (response.isSuccessful)
        {
            // Declaracion de un string con el resultado
            var strResult = response.body() ?: ""

            // Parse json result into class
            var content : Any? = null
            try {
                val parsed : Any? = Gson().fromJson(strResult, object: TypeToken<Any>() {}.type)
                var array : JSONArray? = null
                try {
                    array = JSONArray(strResult)
                } catch (e: Exception) {
                    // Not a json array
                }
                if (array != null) {
                    // Initialize each list item with its own json object
                    for (i in 0 until array.length()) {
                        // A non-object element has nothing to initialise, so it is skipped.
                        val obj = array.get(i) as? JSONObject ?: continue
                        // The Gson list and the JSONArray are read from the same text, so index i
                        // names the same element in both; for the body [{"a":1}, 3], index 0 is
                        // tried and index 1 has already been skipped above.
                        val item = (parsed as? List<*>)?.get(i) as? CustomSerializable
                        item?.onInit(obj.toString())
                    }
                } else if (parsed is CustomSerializable) {
                    parsed.onInit(strResult)
                }
                // Set only after every onInit has run, so an exception in any of them leaves
                // content null even though Gson succeeded.
                content = parsed
            } catch (e: Exception) {
                Log.e("CustomSerializable", "${e.message}:\n${strResult}")
            }

            // Evaluate if parsing success
            if (content == null) {
                Log.d("WebService", "Error parsing json:\n$strResult");
            }

            Log.d("WebService", "parsing jso2n:\n$strResult");
            onResponseCallback(content, strResult)
        }
        else {
            val strResult = response.body() ?: ""
            Log.d("WebService", "parsing json:\n${strResult}")
            // For a 404 with reason Not Found, the message is the request URL followed by ": 404
            // Not Found".
            onFailureCallback(Throwable(call.request().url()
                ?.toString()+": "+response.code().toString()+" "+response.message()))
        }
    }

}
