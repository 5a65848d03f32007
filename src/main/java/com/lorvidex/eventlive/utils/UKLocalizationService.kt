/*
 * Fetches a list of UKLocalization records over HTTP through Retrofit with a scalars converter, so
 * the body arrives as a raw string. getLocalization builds the path from the config API key, takes
 * the GET function from GenericWebService.requestMap and enqueues the call asynchronously. On
 * success the string is parsed with Gson, and each item that implements CustomSerializable also
 * receives its own raw JSON. The result, or null if parsing fails, goes to onResponse, while
 * network errors and non-2xx responses go to onFailure.
 */
package com.lorvidex.eventlive.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.GenericWebService
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object UKLocalizationService {

    const val apiUrl = "https://translations-api.example/"

    private const val path = "applicationapikey"
    private val retrofit = Retrofit.Builder()
        .baseUrl(apiUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
    private val service = retrofit.create(GenericWebService::class.java)
    /**
     * The apikey header is always sent, and authToken is added only when the main user's token is
     * neither null nor empty.
     */
    private fun getApiHeader(): Map<String, String> {
        return if (UKUser.mainUser.authToken == null || UKUser.mainUser.authToken == "") {
            mapOf("apikey" to UKConfig.config.apiKey)
        } else {
            mapOf("apikey" to UKConfig.config.apiKey, "authToken" to (UKUser.mainUser.authToken ?: ""))
        }
    }

    fun getLocalization(
        onResponse: (result: List<UKLocalization>?) -> Unit,
        onFailure: (t: Throwable) -> Unit = GenericWebService.defaultFailureCallback,
    ): Unit {

        // For example, the API key k1 gives "applicationapikey/k1", resolved against apiUrl.
        val url = "$path/${UKConfig.config.apiKey}"
        val header = getApiHeader()
        val params = mapOf<String, String>()
        // The request function is looked up by HTTP method and called with (service, url, params, header)
        val requestFunction = GenericWebService.requestMap["GET".toUpperCase()]
            ?: throw RuntimeException("Unknown request type: " + "GET")
        @Suppress("UNCHECKED_CAST")
        val call = (requestFunction as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
            .invoke(service, url, params, header)

        // If the request function returns null, nothing is enqueued and neither callback ever
        // runs.
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: " + call.request().method() + " " + call.request().url() + "}")
                if (response.isSuccessful) {
                    val json = response.body() ?: ""
                    // Any exception in this block is logged and turns the result into null instead
                    // of reaching onFailure.
                    val result: List<UKLocalization>? = try {
                        val itemList: List<UKLocalization>? =
                            Gson().fromJson<List<UKLocalization>>(json, object : TypeToken<List<UKLocalization>>() {}.type)
                        var jsonObj: JSONArray? = null
                        try {
                            // A body that is not a JSON array leaves jsonObj null, so the else
                            // branch below applies.
                            jsonObj = JSONArray(json)
                        } catch (e: Exception) {
                        }
                        // Items that are CustomSerializable get initialised from their raw JSON
                        if (jsonObj != null) {
                            for (i in 0 until jsonObj.length()) {
                                // Index i is paired with itemList[i], which relies on Gson making
                                // one item per array element in the same order. A non-object
                                // element throws here and is caught below.
                                val obj = jsonObj.get(i) as JSONObject
                                (itemList?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                            }
                        } else if (itemList is CustomSerializable)
                            itemList.onInit(json)
                        itemList
                    } catch (e: Exception) {
                        Log.e("CustomSerializable", e.message + ":\n" + json)
                        null
                    }

                    if (result == null)
                        Log.d("WebService", "Error parsing json:\n$json")
                    Log.d("WebService", "parsing jso2n:\n$json")
                    // onResponse runs even when result is null, so callers must treat null as a
                    // parse failure.
                    onResponse(result)
                } else {
                    Log.d("WebService", "parsing json:\n" + "")
                    // A non-2xx response is reported as a Throwable that carries the URL, the
                    // status code and the message.
                    onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
                }
            }

        })
    }

}
