/*
 * Looks up the places of a venue through a REST API and reports only the "_id" of the first place
 * returned. Each public method builds a query map, takes the GET request function from
 * GenericWebService.requestMap and enqueues the resulting Call on the single service created in
 * the init block. Every successful response goes through the same two steps. First, a Gson parse
 * into a UKObject list, where items that are CustomSerializable receive onInit. Second, a fresh
 * JSONArray parse whose first element's "_id" goes to onResponse. Unsuccessful HTTP responses
 * reach onFailure as a Throwable built from the URL, status code and message.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKObject
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object MapWizeService{
    private val apiUrl = "https://api.mapwize.io/"
    private val retrofit: Retrofit
    private val service: GenericWebService

    /**
     * Runs once, on first use of the object; the scalars converter delivers every body as a raw
     * String, which is why both callbacks parse JSON by hand.
     */
    init {
        retrofit = Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()

        service = retrofit.create(GenericWebService::class.java)
    }


    /**
     * Asks for page 0 with at most 10 places, published or not, and passes onResponse the first
     * place's "_id" or null.
     */
    fun getByIds(apiKey: String, venueId: String,
               onResponse: (String?) -> Unit,
               onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback){
        val url = "/v1/places"

        val requestBody = mapOf<String, String>("api_key" to apiKey,
                                                "venueId" to venueId,
                                                "page" to "0",
                                                "pageSize" to "10",
                                                "isPublished" to "all"
                                                )
        val headersBody = mapOf<String, String>()

        val method = "GET"
        // The key is upper-cased before the lookup; a missing entry throws here on the calling
        // thread, before any request is sent.
        val request = GenericWebService.requestMap[method.toUpperCase()]
                ?: throw RuntimeException("Unknown request type: " + method)
        // The cast is unchecked, so a function of another shape fails only when it is invoked; if
        // it returns null, nothing is enqueued and neither callback ever runs.
        @Suppress("UNCHECKED_CAST")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)(service, url, requestBody, headersBody)

        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) = onFailure(t)

            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: " + call.request().method() + " " + call.request().url() + "}")

                if (response.isSuccessful) {
                    // A missing body becomes "", which Gson turns into null and JSONArray rejects,
                    // so this path ends in onResponse(null).
                    val body = response.body() ?: ""

                    // Parse the body and let every serializable item initialise itself from its JSON
                    val parsed: Any? = try {
                        // Gson's list and the JSONArray are indexed with the same it, so item n of
                        // the list is initialised from element n of the raw array.
                        val result: Any? = Gson().fromJson<ArrayList<UKObject>>(body, object : TypeToken<ArrayList<UKObject>>() {}.type)
                        val array = try {
                            JSONArray(body)
                        } catch (e: Exception) {
                            null
                        }
                        if (array != null) {
                            (0 until array.length()).forEach {
                                val obj = array[it] as JSONObject
                                ((result as? List<*>)?.get(it) as? CustomSerializable)?.onInit(obj.toString())
                            }
                        } else if (result is CustomSerializable) {
                            result.onInit(body)
                        }
                        result
                    } catch (e: Exception) {
                        Log.e("CustomSerializable", e.message + ":\n" + body)
                        null
                    }
                    if (parsed == null) {
                        Log.d("WebService", "Error parsing json:\n" + body)
                    }

                    Log.d("WebService", "parsing jso2n:\n" + body)
                    @Suppress("UNCHECKED_CAST")
                    val item = parsed as ArrayList<UKObject>?

                    Log.d("JSON", "JSONNNN")
                    // A second, independent parse of the body; text that is not a JSON array falls
                    // back to an empty array, which leads to onResponse(null).
                    val json = try { JSONArray(body) } catch (e: Exception) { JSONArray() }

                    if (json.length() > 0) {
                        try {
                            // For a body like [{"_id":"a1"},{"_id":"b2"}], onResponse gets "a1"; a
                            // first element that is not an object or has no "_id" throws and gives
                            // onResponse(null).
                            val venueId = json.getJSONObject(0).getString("_id")
                            onResponse(venueId)
                        } catch (e: Exception){
                            onResponse(null)
                        }
                    } else {
                        onResponse(null)
                    }
                } else {
                    Log.d("WebService", "parsing json:\n")

                    // onFailure receives a message of the form "<request url>: 404 Not Found",
                    // built from the URL, status code and message.
                    onFailure(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
                }
            }
        })
    }

    /**
     * Same flow as getByIds, but the query filters by alias and sends no paging or published
     * filter, so onResponse still gets only the first match's "_id".
     */
    fun getByAlias(apiKey: String, venueId: String, alias: String,
                 onResponse: (String?) -> Unit,
                 onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback){
        val url = "/v1/places"

        val requestBody = mapOf<String, String>("api_key" to apiKey,
                "venueId" to venueId,
                "alias" to alias
        )
        val headersBody = mapOf<String, String>()

        val method = "GET"
        val request = GenericWebService.requestMap[method.toUpperCase()]
                ?: throw RuntimeException("Unknown request type: " + method)
        @Suppress("UNCHECKED_CAST")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)(service, url, requestBody, headersBody)

        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) = onFailure(t)

            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: " + call.request().method() + " " + call.request().url() + "}")

                if (response.isSuccessful) {
                    val body = response.body() ?: ""

                    // Parse the body and let every serializable item initialise itself from its JSON
                    val parsed: Any? = try {
                        val result: Any? = Gson().fromJson<ArrayList<UKObject>>(body, object : TypeToken<ArrayList<UKObject>>() {}.type)
                        val array = try {
                            JSONArray(body)
                        } catch (e: Exception) {
                            null
                        }
                        if (array != null) {
                            (0 until array.length()).forEach {
                                val obj = array[it] as JSONObject
                                ((result as? List<*>)?.get(it) as? CustomSerializable)?.onInit(obj.toString())
                            }
                        } else if (result is CustomSerializable) {
                            result.onInit(body)
                        }
                        result
                    } catch (e: Exception) {
                        Log.e("CustomSerializable", e.message + ":\n" + body)
                        null
                    }
                    if (parsed == null) {
                        Log.d("WebService", "Error parsing json:\n" + body)
                    }

                    Log.d("WebService", "parsing jso2n:\n" + body)
                    @Suppress("UNCHECKED_CAST")
                    val item = parsed as ArrayList<UKObject>?

                    Log.d("JSON", "JSONNNN")
                    val json = try { JSONArray(body) } catch (e: Exception) { JSONArray() }

                    if (json.length() > 0) {
                        try {
                            // This local shadows the venueId parameter, so the value passed on is
                            // the place's "_id", not the venue id that was sent.
                            val venueId = json.getJSONObject(0).getString("_id")
                            onResponse(venueId)
                        } catch (e: Exception){
                            onResponse(null)
                        }
                    } else {
                        onResponse(null)
                    }
                } else {
                    Log.d("WebService", "parsing json:\n")

                    onFailure(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
                }
            }
        })
    }
}
