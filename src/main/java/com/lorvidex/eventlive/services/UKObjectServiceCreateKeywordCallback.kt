/*
 * Turns the reply to a keyword-creation request into a UKKeyword. Transport errors and non-2xx
 * statuses go to the failure handler. A 2xx body is parsed by Gson, any parsed CustomSerializable
 * gets onInit with its raw JSON, and the response handler then gets the keyword or null.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKKeyword
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UKObjectServiceCreateKeywordCallback(
    private val failureHandler: ((Throwable) -> Unit),
    private val responseHandler: ((UKKeyword?) -> Unit)

) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            // A missing body becomes an empty string, which parses to nothing, so data stays null.
            val jsonData = response.body() ?: ""
            var data: UKKeyword? = null
            with(CustomSerializable) {
                try {
                    val dataItem = Gson().fromJson<Any>(jsonData, UKObjectServiceCreateKeywordTypeToken().type)
                    var obj: JSONArray? = null
                    // This succeeds only for an array body. For an object body the exception is
                    // swallowed, obj stays null and the single-object branch runs.
                    try { obj = JSONArray(jsonData) } catch (ex: Exception) { }
                    if (obj != null)
                    {
                        // Each array element is handed to the matching parsed item
                        for (i in 0..obj.length() - 1) {
                            // A non-object element throws ClassCastException, and the outer catch
                            // logs it and leaves data null. An empty array gives the range 0..-1,
                            // so the loop does not run.
                            val item = obj.get(i) as JSONObject
                            ((dataItem as? List<Any>)?.get(i) as? CustomSerializable)?.onInit(item.toString())
                        }
                    }
                    else
                    {
                        (dataItem as? CustomSerializable)?.onInit(jsonData)
                    }
                    // A parsed value that is not a UKKeyword, such as a list, becomes null.
                    data = dataItem as? UKKeyword
                } catch (ex: Exception) { Log.e("CustomSerializable", ex.message + ":\n" + jsonData) }
            }
            if (data == null) {
                Log.d("WebService", "Error parsing json:\n" + jsonData)
            }
            Log.d("WebService", "parsing jso2n:\n" + jsonData)
            // This runs even after a parse failure, so callers must accept a null keyword.
            responseHandler(data)
        } else {
            Log.d("WebService", "parsing json:\n")
            val errorCode = response.code()
            val errorMessage = response.message()
            // The message joins the URL, status code and reason, so it ends in something like "404
            // Not Found".
            failureHandler(Throwable("${call.request().url()}: $errorCode $errorMessage"))
        }
    }
}
