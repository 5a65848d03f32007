/*
 * Fetches one Applications record from a REST API, looked up by invitation code, by id or by API
 * key. Each public method takes the GET function from GenericWebService.requestMap, calls it with
 * the shared service and a relative path, and enqueues the returned Call asynchronously. The raw
 * String body goes through the same steps in each method: Gson parsing, then a CustomSerializable
 * onInit call. The result goes to onResponse, and it may be null. Non-2xx responses and transport
 * errors go to onFailure, so exactly one of the two callbacks runs for every enqueued call.
 */
package com.lorvidex.eventlive.modules.usekey.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.modules.usekey.objects.Applications
import com.lorvidex.eventlive.services.GenericWebService
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The Retrofit instance and service are built once, when the object is first accessed, and all
 * three methods share them.
 */
object ApplicationService {
    private const val apiUrl = "https://api.eventapps.example/"
    private const val pathBase = "applications"

    /**
     * With ScalarsConverterFactory the body arrives as an unparsed String, so the JSON is parsed
     * by hand in each callback. Retrofit requires the base URL to end in "/", which is why the
     * relative paths below resolve under it.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(apiUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()


    /**
     * The service is passed as the first argument to the request functions taken from requestMap.
     */
    private val service = retrofit.create(GenericWebService::class.java)



    fun searchfromCode(
        code: String,
        onResponse: (Applications?) -> Unit,
        onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback
        
    ) {
        // Resolve the GET request function from the shared request table
        val request = GenericWebService.requestMap["GET".toUpperCase()]
            ?: throw RuntimeException("Unknown request type: GET")

        // The map value is cast to a function of service, path and two maps that returns a
        // nullable Call. If it returns null, enqueue is skipped and neither callback ever runs.
        @Suppress("UNCHECKED_CAST")
        (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
            .invoke(service, "$pathBase/invitcode/$code", mapOf(), mapOf())?.enqueue(object :

             Callback<String> {
                // On Android, Retrofit runs this callback on the main thread by default, so the
                // parsing below runs there too.
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
                    if (response.isSuccessful) {


                        // A null body becomes "". Gson returns null for empty input, so result
                        // stays null and onResponse gets null.
                        var json = response.body()?:""
     var result: Any?= null
    try{
          // Malformed JSON makes Gson throw. The catch below handles it and leaves result null.
          val parsed: Any? = Gson().fromJson(json, object : TypeToken<Applications>() {
          }.type)
          var jsonArray: JSONArray? = null
          // This probe succeeds only when the body is a top-level JSON array. The exception is
          // swallowed so that object bodies take the else branch.
          try {
              jsonArray = JSONArray(json)
          }catch (e:Exception){}

        // For an array, the i-th list element gets onInit with its own element's JSON text. If
        // parsed is not a List, the safe casts give null and onInit is skipped. A non-object
        // element fails the JSONObject cast and ends in the catch.
        if(jsonArray!=null){
            for(i in 0 until jsonArray.length()){
                val jObject:JSONObject = jsonArray.get(i) as JSONObject
                ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(jObject.toString())
            }
        }else{
            (parsed as? CustomSerializable)?.onInit(json)
        }
          // Assigned only after every onInit call has returned, so an exception thrown by onInit
          // also leaves result null.
          result = parsed
    }catch (e:Exception) {
        Log.e("CustomSerializable", "${e.message}:\n$json")
    }
// A null result is only logged; it is still passed on. Callers cannot tell an empty body apart
// from a parse failure.
if(result==null){
    Log.d("WebService", "Error parsing json:\n$json")
}
                        Log.d("WebService", "parsing jso2n:\n$json")
                        // The safe cast turns any non-Applications value into null instead of
                        // throwing.
                        onResponse(result as? Applications)

                    } else {
                        // Builds a message from URL, status code and reason, for example
                        // ".../applications/invitcode/AB12: 404 Not Found".
                        Log.d("WebService", "parsing json:\n")
                        onFailure(
                            Throwable(
                                "${call.request().url()}: ${response.code()} ${response.message()}"
                            )
                        )
                    }
                }

                // No connection, a timeout or a cancellation reaches the caller's onFailure
                // unchanged.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    onFailure(t)
                }
            })
    }

    /**
     * Uses the same flow as searchfromCode, with the path applications/<id>; id "42" gives
     * .../applications/42.
     */
    fun getById(
        id: String,
        onResponse: (Applications?) -> Unit,
        onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback
        
    ) {
        // Resolve the GET request function from the shared request table
        val request = GenericWebService.requestMap["GET".toUpperCase()]
            ?: throw RuntimeException("Unknown request type: GET")

        @Suppress("UNCHECKED_CAST")
        (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
            .invoke(service, "$pathBase/$id", mapOf(), mapOf())?.enqueue(object :

            Callback<String> {
            // The parsing and callback rules match searchfromCode: null is possible on success,
            // and onFailure receives non-2xx status codes.
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
                if (response.isSuccessful) {


                    var json = response.body()?:""
                    var result: Any?= null
                    try{
                        val parsed: Any? = Gson().fromJson(json, object : TypeToken<Applications>() {
                        }.type)
                        var jsonArray: JSONArray? = null
                        try {
                            jsonArray = JSONArray(json)
                        }catch (e:Exception){}

                        if(jsonArray!=null){
                            for(i in 0 until jsonArray.length()){
                                val jObject:JSONObject = jsonArray.get(i) as JSONObject
                                ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(jObject.toString())
                            }
                        }else{
                            (parsed as? CustomSerializable)?.onInit(json)
                        }
                        // Set only when parsing and every onInit call complete without throwing.
                        result = parsed
                    }catch (e:Exception) {
                        Log.e("CustomSerializable", "${e.message}:\n$json")
                    }

                    if(result==null){
                        Log.d("WebService", "Error parsing json:\n$json")
                    }

                    Log.d("WebService", "parsing jso2n:\n$json")
                    // Receives null when the body was empty, malformed or not an Applications.
                    onResponse(result as? Applications)

                } else {
                    Log.d("WebService", "parsing json:\n")
                    onFailure(
                        Throwable(
                            "${call.request().url()}: ${response.code()} ${response.message()}"
                        )
                    )
                }
            }

            // Transport-level errors are passed straight through to the caller.
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * Uses the same flow as the other lookups, with the key placed directly in the path
     * applications/apikey/<apikey>.
     */
    fun getByApiKey(
        apikey: String,
        onResponse: (Applications?) -> Unit,
        onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback
        
    ) {
        // Resolve the GET request function from the shared request table
        val request = GenericWebService.requestMap["GET".toUpperCase()]
            ?: throw RuntimeException("Unknown request type: GET")

        @Suppress("UNCHECKED_CAST")
        (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
            .invoke(service, "$pathBase/apikey/$apikey", mapOf(), mapOf())?.enqueue(object :

            Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // The API key is part of the URL path, so it is masked before logging
                Log.d("WebService", "Request: ${call.request().method()} ${call.request().url().toString().substringBefore("/apikey/")}/apikey/***}")
                if (response.isSuccessful) {


                    // As in the other methods, a null body becomes "" and leads to a null result.
                    var json = response.body()?:""
                    var result: Any?= null
                    try{
                        val parsed: Any? = Gson().fromJson(json, object : TypeToken<Applications>() {
                        }.type)
                        var jsonArray: JSONArray? = null
                        try {
                            jsonArray = JSONArray(json)
                        }catch (e:Exception){}

                        // The array branch works as in searchfromCode: the i-th list item is
                        // initialised from the i-th JSON element.
                        if(jsonArray!=null){
                            for(i in 0 until jsonArray.length()){
                                val jObject:JSONObject = jsonArray.get(i) as JSONObject
                                ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(jObject.toString())
                            }
                        }else{
                            (parsed as? CustomSerializable)?.onInit(json)
                        }
                        result = parsed
                    }catch (e:Exception) {
                        Log.e("CustomSerializable", "${e.message}:\n$json")
                    }

                    if(result==null){
                        Log.d("WebService", "Error parsing json:\n$json")
                    }

                    Log.d("WebService", "parsing jso2n:\n$json")
                    // The safe cast delivers null rather than throwing when the parsed value has
                    // another type.
                    onResponse(result as? Applications)

                } else {
                    Log.d("WebService", "parsing json:\n")
                    // A non-2xx status produces a Throwable built from the request URL, status
                    // code and message.
                    onFailure(
                        Throwable(
                            "${call.request().url()}: ${response.code()} ${response.message()}"
                        )
                    )
                }
            }

            // Network failures and cancellations are passed to the caller's onFailure.
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }
        })
    }
}
