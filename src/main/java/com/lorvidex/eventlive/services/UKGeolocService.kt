/*
 * Fetches the geolocation objects of one type from a REST endpoint and hands them back as a list
 * of UKGeoloc. getByType builds the path from the type and sends the configured API key as an
 * "apikey" header. It enqueues a GET request taken from GenericWebService.requestMap on the
 * service created in the init block. The raw string body is parsed with Gson, and items that are
 * CustomSerializable are initialised from their own JSON element. Unsuccessful HTTP responses go
 * to onFailure instead.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKGeoloc
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object UKGeolocService{
    private val apiUrl = "https://geolocation-api.example/"
    private val retrofit: Retrofit
    private val service: GenericWebService

    /**
     * Has no leading slash and is joined with "/objects/" and the type in getByType, for example
     * "geolocations/objects/venue".
     */
    private val path = "geolocations"

    init {
        retrofit = Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()

        service = retrofit.create(GenericWebService::class.java)
    }

    /**
     * Reads UKConfig on every request, so each call sends whatever apiKey the config holds at that
     * moment.
     */
    private fun getApiHeader() : Map<String, String> {
        return mapOf<String, String>("apikey" to UKConfig.getConfig().apiKey)
    }

    /**
     * Text that is not a JSON array is replaced by an empty array here, so the loop then runs zero
     * times.
     */
    internal fun initObjects(objs: List<UKGeoloc>?, body: String) {
        val json = try {
            JSONArray(body)
        } catch (e: Exception) {
            JSONArray()
        }

        (0 until json.length()).forEach{
            var json = json[it] as JSONObject
        }
    }
    private fun initObject(obj: UKGeoloc, body: String) {
    }

    fun getByType(type: String,
                  onResponse: (List<UKGeoloc>?) -> Unit,
                  onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback){
        val url = path+"/objects/"+type

        // This endpoint takes no query parameters; the only request data is the apikey header.
        val requestBody = mapOf<String, String>()
        val headersBody = this.getApiHeader()

        val method = "GET"
        // An unknown method throws synchronously; a null Call means nothing is enqueued and no
        // callback fires.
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
                        // An empty body yields null from Gson, which is then handed on to
                        // onResponse as null.
                        val result: Any? = Gson().fromJson<ArrayList<UKGeoloc>>(body, object : TypeToken<ArrayList<UKGeoloc>>() {}.type)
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
                        // Gson errors and exceptions thrown by onInit hooks both end here, leaving
                        // parsed null while the response is still delivered.
                        null
                    }
                    if (parsed == null) {
                        Log.d("WebService", "Error parsing json:\n" + body)
                    }

                    Log.d("WebService", "parsing jso2n:\n" + body)
                    @Suppress("UNCHECKED_CAST")
                    val items = parsed as ArrayList<UKGeoloc>?
                    initObjects(items, body)

                    // onResponse gets null for an empty or unparsable body and an empty list for
                    // "[]", so callers must handle both cases.
                    onResponse(items)
                } else {
                    Log.d("WebService", "parsing json:\n")

                    onFailure(Throwable(call.request().url().toString() + ": " + response.code() + " " + response.message()))
                }
            }
        })
    }

    /**
     * Fills in GenericWebService.defaultFailureCallback explicitly, so a call with only a type and
     * a response handler resolves to this overload.
     */
    fun getByType(type: String, onResponse: (List<UKGeoloc>?) -> Unit): Unit = getByType(type, onResponse, GenericWebService.defaultFailureCallback)
}
