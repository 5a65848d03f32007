/*
 * Fetches agenda and article lists from a remote JSON API with Retrofit and hands them to caller
 * callbacks. Each public getter builds the API-key header and an empty parameter map, then looks
 * up the GET function in GenericWebService.requestMap. It enqueues a call whose callback parses
 * the raw string body. The callbacks turn the body into a list with Gson, then give each raw JSON
 * array entry to the item at the same index through onInit when that item is a CustomSerializable.
 * They pass the list, or null, to onResponse, while HTTP errors and transport failures go to
 * onFailure.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieAgendaObject
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieArticleObject
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.GenericWebService
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * As a Kotlin object it is a singleton, so the Retrofit instance and service below are built once,
 * on first access.
 */
object CapIndustrieService {
    private const val apiUrl = "https://api.service.example/api/"
    private const val pathAgenda = "api_agenda.php"
    private const val pathArticle = "api_articles.php"

    /**
     * The scalars converter makes each call deliver the response body as a plain String, which the
     * callbacks parse themselves.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(apiUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    private val service = retrofit.create(GenericWebService::class.java)

    /**
     * Read on every request, so the key held by UKConfig at call time is the one sent.
     */
    private fun getApiHeader() = mapOf("apikey" to UKConfig.getConfig().apiKey)

    private fun initObject(obj: CapIndustrieAgendaObject, json: String) {

    }

    /**
     * Parses the body a second time; a body that is not a JSON array becomes an empty array, so
     * the loop runs zero times.
     */
    internal fun initObjects(objs: List<CapIndustrieAgendaObject>?, json: String) {
        val arr = try {
            JSONArray(json)
        } catch (e: Exception) {
            JSONArray()
        }
        for (i in 0 until arr.length()) {
            // every entry has to be a JSON object
            val jobj = arr.get(i) as JSONObject
        }
    }


    /**
     * Handles the agenda response; onResponse receives null whenever the body cannot be parsed.
     */
    class AgendaCallback(private val onFailure: (Throwable) -> Unit,
                         private val onResponse: (List<CapIndustrieAgendaObject>?) -> Unit) : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
            if (response.isSuccessful) {
                // A missing body becomes an empty string, for which Gson returns null, so obj
                // stays null.
                val json = response.body() ?: ""
                var obj: ArrayList<CapIndustrieAgendaObject>? = null
                try {
                    val parsed: ArrayList<CapIndustrieAgendaObject>? = Gson().fromJson(json, AgendaTypeToken().type)
                    // The second parse decides the init path: an array body calls onInit per item,
                    // and anything else calls onInit on the whole list.
                    val arr = try {
                        JSONArray(json)
                    } catch (e: Exception) {
                        null
                    }
                    if (arr != null) {
                        // The same index i reads both arr and parsed. For example, with
                        // [{"a":1},{"b":2}], item 0 receives {"a":1}. An entry that is not a
                        // JSONObject throws, and the catch below then leaves obj null.
                        for (i in 0..(arr.length() - 1)) {
                            val jobj = arr.get(i) as JSONObject
                            (parsed?.get(i) as? CustomSerializable)?.onInit(jobj.toString())
                        }
                    } else {
                        (parsed as? CustomSerializable)?.onInit(json)
                    }
                    // Set only after every onInit call succeeded, so any exception above leaves
                    // obj null.
                    obj = parsed
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n$json")
                }
                if (obj == null) Log.d("WebService", "Error parsing json:\n$json")
                Log.d("WebService", "parsing jso2n:\n$json")
                // Runs after parsing and before the list reaches onResponse, working on the same
                // json string.
                initObjects(obj, json)
                onResponse.invoke(obj)
            } else {
                Log.d("WebService", "parsing json:\n")
                // For a non-2xx status, builds a message from the request URL, status code and
                // status text, such as "...api_agenda.php: 404 Not Found".
                onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}".toString()))
            }
        }

        /**
         * Network and conversion errors from Retrofit are forwarded unchanged.
         */
        override fun onFailure(call: Call<String>, t: Throwable) {
            onFailure.invoke(t)
        }
    }

    /**
     * Returns at once, and results arrive later through the callbacks. If the request function
     * returns null, nothing is enqueued and neither callback fires.
     */
    fun getAllAgenda(onResponse: (List<CapIndustrieAgendaObject>?) -> Unit,
                  onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val headers = getApiHeader()
        val params = mapOf<String, String>()
        // Throws a RuntimeException if requestMap has no "GET" entry.
        val request = GenericWebService.requestMap[("GET").uppercase()] ?: throw RuntimeException("Unknown request type: ${"GET"}")
        // requestMap stores untyped functions, so this cast assumes the GET entry takes the
        // service, path, params and headers.
        @Suppress("UNCHECKED_CAST")
        (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
            .invoke(service, pathAgenda, params, headers)?.enqueue(AgendaCallback(onFailure, onResponse))
    }

    /**
     * Handles the article response the same way as AgendaCallback, but without the initObjects
     * step.
     */
    class ArticleCallback(private val onFailure: (Throwable) -> Unit,
                         private val onResponse: (List<CapIndustrieArticleObject>?) -> Unit) : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
            if (response.isSuccessful) {
                val json = response.body() ?: ""
                var obj: ArrayList<CapIndustrieArticleObject>? = null
                try {
                    val parsed: ArrayList<CapIndustrieArticleObject>? = Gson().fromJson(json, ArticleTypeToken().type)
                    val arr = try {
                        JSONArray(json)
                    } catch (e: Exception) {
                        null
                    }
                    if (arr != null) {
                        for (i in 0..(arr.length() - 1)) {
                            val jobj = arr.get(i) as JSONObject
                            (parsed?.get(i) as? CustomSerializable)?.onInit(jobj.toString())
                        }
                    } else {
                        (parsed as? CustomSerializable)?.onInit(json)
                    }
                    obj = parsed
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n$json")
                }
                if (obj == null) Log.d("WebService", "Error parsing json:\n$json")
                Log.d("WebService", "parsing jso2n:\n$json")
                onResponse.invoke(obj)
            } else {
                Log.d("WebService", "parsing json:\n")
                onFailure.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}".toString()))
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            onFailure.invoke(t)
        }
    }

    /**
     * Same flow as getAllAgenda, using the articles path and ArticleCallback.
     */
    fun getAllArticle(onResponse: (List<CapIndustrieArticleObject>?) -> Unit,
                  onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val headers = getApiHeader()
        val params = mapOf<String, String>()
        val request = GenericWebService.requestMap[("GET").uppercase()] ?: throw RuntimeException("Unknown request type: ${"GET"}")
        @Suppress("UNCHECKED_CAST")
        (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
            .invoke(service, pathArticle, params, headers)?.enqueue(ArticleCallback(onFailure, onResponse))
    }

    /**
     * Keeps the generic list type, so Gson builds CapIndustrieAgendaObject elements rather than
     * maps.
     */
    private class AgendaTypeToken : TypeToken<ArrayList<CapIndustrieAgendaObject>>()

    /**
     * Keeps the generic list type, so Gson builds CapIndustrieArticleObject elements.
     */
    private class ArticleTypeToken : TypeToken<ArrayList<CapIndustrieArticleObject>>()
}
