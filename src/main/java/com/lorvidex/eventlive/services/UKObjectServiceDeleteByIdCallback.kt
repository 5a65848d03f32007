/*
 * Handles the reply to a delete-by-id request. The body is still parsed with an Any token, and
 * CustomSerializable values get onInit. The parsed value is used only for the null check and the
 * logs, though. The response handler takes no arguments and runs on any 2xx status, and other
 * statuses and transport errors go to the failure handler.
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

/**
 * The success handler has no parameter, so callers learn only that the delete returned 2xx.
 */
class UKObjectServiceDeleteByIdCallback(
    private val failureHandler: ((Throwable) -> Unit),
    private val responseHandler: (() -> Unit)

) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            val jsonData = response.body() ?: ""
            var data: Any? = null
            with(CustomSerializable) {
                try {
                    // With the Any token, Gson yields generic maps, lists, strings, numbers or
                    // booleans rather than app types.
                    val dataItem = Gson().fromJson<Any>(jsonData, UKObjectServiceDeleteByIdTypeToken().type)
                    var obj: JSONArray? = null
                    // If the body is not an array, the exception is ignored and the non-array
                    // branch runs.
                    try { obj = JSONArray(jsonData) } catch (ex: Exception) { }
                    if (obj != null)
                    {
                        // Each array element is handed to the matching parsed item
                        for (i in 0..obj.length() - 1) {
                            // A null or non-object element has nothing to initialise, so it is
                            // skipped.
                            val item = obj.get(i) as? JSONObject ?: continue
                            ((dataItem as? List<Any>)?.get(i) as? CustomSerializable)?.onInit(item.toString())
                        }
                    }
                    else
                    {
                        (dataItem as? CustomSerializable)?.onInit(jsonData)
                    }
                    // data only decides whether the "Error parsing json" line is logged.
                    data = dataItem
                } catch (ex: Exception) { Log.e("CustomSerializable", ex.message + ":\n" + jsonData) }
            }
            if (data == null) {
                Log.d("WebService", "Error parsing json:\n" + jsonData)
            }
            Log.d("WebService", "parsing jso2n:\n" + jsonData)
            // This runs even if the body was empty or could not be parsed.
            responseHandler()
        } else {
            Log.d("WebService", "parsing json:\n")
            val errorCode = response.code()
            val errorMessage = response.message()
            // A non-2xx status is reported as a Throwable carrying the URL, code and reason.
            failureHandler(Throwable("${call.request().url()}: $errorCode $errorMessage"))
        }
    }
}
