/*
 * Fetches link data from the Branch API for a given URL and hands the decoded result to a
 * callback. A singleton Retrofit client returns the raw body as a String. getByUrl builds the
 * query from the configured key plus the URL, picks the GET handler from
 * GenericWebService.requestMap and enqueues the call. It then decodes the body with Gson into
 * BranchObj and lets a CustomSerializable result initialise itself from the raw JSON before the
 * callback runs.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.BranchObj
import com.lorvidex.eventlive.objects.UKConfig
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object BranchService {

    private const val apiUrl = "https://api.branch.io/v1/"
    /**
     * The scalars converter keeps the response body as a plain String, so all JSON parsing happens
     * in onResponse.
     */
    private val retrofit: Retrofit = Retrofit.Builder().baseUrl(apiUrl).addConverterFactory(ScalarsConverterFactory.create()).build()
    private val service: GenericWebService = retrofit.create(GenericWebService::class.java)
    private const val pathUrl = "url"

    private fun getKeyParam() = mapOf("branch_key" to UKConfig.config.branchKey)

    fun getByUrl(url: String, onResponse: (BranchObj?) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val params = getKeyParam() + mapOf("url" to url)
        // Look up the service method registered for the HTTP verb
        val request = GenericWebService.requestMap["GET".toUpperCase()]
            ?: throw RuntimeException("Unknown request type: GET")
        // The handler is invoked with the service, the relative path, the query parameters and an
        // empty map; a null Call means nothing is enqueued and neither callback runs.
        @Suppress("UNCHECKED_CAST")
        val call = (request as (GenericWebService, String, Map<String, Any?>, Map<String, Any?>) -> Call<String>?)(service, pathUrl, params, emptyMap())
        call?.enqueue(object: Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
                if(response.isSuccessful) {
                    // A null body becomes an empty string, for which Gson returns null, so
                    // onResponse then receives null.
                    var bodyString = response.body() ?: ""

                    var o: Any? = null
                    try {
                        val parsed: Any? = Gson().fromJson(bodyString, object: TypeToken<BranchObj>(){}.type)

                        var jArray: JSONArray? = null
                        try {
                            jArray = JSONArray(bodyString)
                        } catch(e: Exception) {
                            // Body is not a JSON array
                        }

                        // The list branch only acts if parsed is a List; when parsed is a
                        // BranchObj, each element lookup yields null and onInit is skipped.
                        if(jArray != null) {
                            for(i in 0 until jArray.length()) {
                                (((jArray.get(i) as JSONObject)) as Any?).let {
                                    ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(it.toString())
                                }
                            }
                        } else if(parsed is CustomSerializable) {
                            parsed.onInit(bodyString)
                        }
                        // Any exception from Gson or onInit skips this assignment, leaving o null,
                        // so the caller gets null rather than onFailure.
                        o = parsed

                    } catch(e: Exception) {
                        Log.e("CustomSerializable", "${e.message}:\n${bodyString}")
                    }
                    if(o == null) Log.d("WebService", "Error parsing json:\n${bodyString}")
                    Log.d("WebService", "parsing jso2n:\n${bodyString}")
                    val model = o as BranchObj?
                    onResponse(model)
                } else {
                    Log.d("WebService", "parsing json:\n")
                    // Non-2xx responses go to onFailure with the URL, status code and status
                    // message.
                    onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
                }
            }
        })
    }

}
