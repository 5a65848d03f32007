/*
 * Parses the favourite-object list reply into a List<UKObject>. On a 2xx reply, Gson builds the
 * list. The body is then read again as a JSONArray so that element i of the JSON can go to onInit
 * on list item i. UKObjectService.initObjects gets the list and the raw JSON before the response
 * handler is called. Transport errors and non-2xx statuses go to the failure handler.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKObject
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UKObjectServiceFavoriteObjectCallback(
    private val failureHandler: ((Throwable) -> Unit),
    private val responseHandler: ((List<UKObject>?) -> Unit)

) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        failureHandler(t)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
        if (response.isSuccessful) {
            val jsonData = response.body() ?: ""
            var data: List<UKObject>? = null
            with(CustomSerializable) {
                try {
                    // The list token makes Gson build UKObject elements. An object body instead of
                    // an array throws, and the catch below logs it.
                    val dataItem = Gson().fromJson<Any>(jsonData, UKObjectServiceFavoriteObjectTypeToken().type)
                    var obj: JSONArray? = null
                    // Parsing the same text as a JSONArray lets each element be paired by index
                    // with Gson's item.
                    try { obj = JSONArray(jsonData) } catch (ex: Exception) { }
                    if (obj != null)
                    {
                        // Each array element is handed to the matching parsed item
                        for (i in 0..obj.length() - 1) {
                            // Index i matches Gson's list position, so element 2 of the JSON
                            // initialises item 2. A non-object element throws and leaves data
                            // null.
                            val item = obj.get(i) as JSONObject
                            ((dataItem as? List<Any>)?.get(i) as? CustomSerializable)?.onInit(item.toString())
                        }
                    }
                    else
                    {
                        (dataItem as? CustomSerializable)?.onInit(jsonData)
                    }
                    // The element type is not checked at runtime, so this accepts any parsed list.
                    data = dataItem as? List<UKObject>
                } catch (ex: Exception) { Log.e("CustomSerializable", ex.message + ":\n" + jsonData) }
            }
            if (data == null) {
                Log.d("WebService", "Error parsing json:\n" + jsonData)
            }
            Log.d("WebService", "parsing jso2n:\n" + jsonData)
            // This runs before the handler and is given a null list when parsing failed.
            UKObjectService.initObjects(data, jsonData)
            responseHandler(data)

            // This is logged only after the response handler returns without throwing.
            Log.d("OK", "ok");
        } else {
            Log.d("WebService", "parsing json:\n")
            val errorCode = response.code()
            val errorMessage = response.message()
            failureHandler(Throwable("${call.request().url()}: $errorCode $errorMessage"))
        }
    }
}
