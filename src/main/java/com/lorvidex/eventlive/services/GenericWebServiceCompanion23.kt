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

/**
 * Retrofit callback for String bodies. Network errors and non-2xx codes go to onFailureHandler.
 */
class GenericWebServiceCompanion23
constructor(private val onFailureHandler: (Throwable) -> Unit, private val onResponseHandler: ((Any?,String?) -> Unit)) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if(response.isSuccessful){
            val json = response.body() ?: ""
            var c: Any? = null
            // c is set only after every onInit call succeeds. A non-object array element has
            // nothing to initialise, so it is skipped.
            try{
                // Deserialize the body into the target type
                val jsonObj: Any? = Gson().fromJson(json, object : TypeToken<Any?>() {}.type)
                // Check whether the body is a JSON array...
                val jsonArr = try{
                    // This has its own try, so a body that is not an array gives null here and
                    // takes the single-object branch.
                    JSONArray(json)
                } catch (e: Exception){
                    null
                }
                if (jsonArr != null) {
                    // ...in which case we need to initialize serializable objects individually.
                    (0 until jsonArr.length()).forEach { i ->
                        val jsonItem = jsonArr.get(i) as? JSONObject ?: return@forEach
                        (((jsonObj as? List<*>)?.get(i)) as? CustomSerializable)?.onInit(jsonItem.toString())
                    }
                } else {
                    // Not an array, so initialize this object as a single serializable object.
                    (jsonObj as? CustomSerializable)?.onInit(json)
                }
                // It was fine...
                c = jsonObj
            } catch (exc: Exception){
               Log.e("CustomSerializable", "${exc.message}:\n${json}")
            }
            if(c==null){
                Log.d("WebService", "Error parsing json:\n${json}")
            }
            Log.d("WebService", "parsing jso2n:\n${json}")
            // Parse failures never reach onFailureHandler; the handler gets a null c plus the raw
            // body text.
            onResponseHandler(c, json)
        }
        else{
            Log.d("WebService", "parsing json:\n")
            // For example "<url>: 404 Not Found".
            onFailureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
