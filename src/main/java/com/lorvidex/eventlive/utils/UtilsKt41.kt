/*
 * Routes a Retrofit string call into two lambdas. A network error or a non-2xx code is reported to
 * the failure lambda. A successful body is parsed with Gson into generic values, and then onInit
 * is run on any CustomSerializable among them with their own JSON text. Both the parsed value and
 * the raw body text are handed to the response lambda. Errors during parsing or onInit are logged
 * and leave the parsed value null instead of reaching the failure lambda.
 */
package com.lorvidex.eventlive.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UtilsKt41(
    private val onFailureCallback: (err: Throwable) -> Unit,
    private val onResponseCallback: (data: Any?, txt: String) -> Unit,

    ) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        onFailureCallback(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        var obj: Any? = null
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // An absent body becomes empty text, so Gson yields null and the response lambda
            // receives null with an empty string.
            val resp = response.body() ?: ""
            with(CustomSerializable) {
                try {
                    val parsed: Any? = Gson().fromJson(resp, object : TypeToken<Any>() {}.type)
                    var jsonArray: JSONArray? = null
                    try {
                        jsonArray = JSONArray(resp)
                    } catch (e: Exception) {
                    }
                    // Each list item is initialised from its own element of the raw array
                    if (jsonArray != null)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObj = jsonArray.get(i) as? JSONObject ?: continue
                            ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(jsonObj.toString())
                        }
                    else
                        (parsed as? CustomSerializable)?.onInit(resp)
                    obj = parsed
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n${resp}")
                }
            }
            if (obj == null) Log.d("WebService", "Error parsing json:\n${resp}")
            Log.d("WebService", "parsing jso2n:\n${resp}")
            onResponseCallback(obj, resp)
        } else {
            Log.d("WebService", "parsing json:\n")
            // A 500 reply, for example, yields the URL, a colon, 500 and the status message as the
            // Throwable text.
            onFailureCallback(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }
}
