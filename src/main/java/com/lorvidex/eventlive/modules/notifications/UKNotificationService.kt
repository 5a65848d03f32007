/*
 * Wraps a remote notification API in a singleton that builds Retrofit calls and reports results
 * through callbacks. Each public method builds a path plus a query map or JSON body, merges
 * apiHeader with GenericWebService.jsonHeader, picks a call factory by HTTP verb from
 * GenericWebService.requestMap or requestBodyMap, casts it to a four-argument function and
 * enqueues the call. Responses arrive as raw strings and are turned into typed values by
 * parseJson. HTTP error codes always go to the caller's onFailure, and four of the five methods
 * also send parse failures there. The retrofit and service instances are created once, on first
 * use of the object, and shared by every call.
 */
package com.lorvidex.eventlive.modules.notifications

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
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

object UKNotificationService {

    private const val apiUrl = "https://notification-service.example/"
    /**
     * The scalars converter delivers every response body as a plain String, which is why each
     * callback parses the body itself with parseJson instead of letting Retrofit deserialize it.
     */
    private val retrofit = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    /**
     * This instance is passed as the first argument to every factory taken from
     * GenericWebService's maps.
     */
    private val service = retrofit.create(GenericWebService::class.java)

    private const val pathBase = "notifications"
    private const val pathLinks = "links"

    /**
     * The headers are recomputed on each access, so a token set or cleared on UKUser.mainUser is
     * picked up by the next request. For example, a token of "" sends only apikey, and a token of
     * "abc" sends both apikey and authToken.
     */
    private val apiHeader: Map<String, String>
        get() {
            // A null token and an empty token are both treated as no token.
            return if (UKUser.mainUser.authToken != null && UKUser.mainUser.authToken != "") {
                mapOf(
                    "apikey" to UKConfig.config.apiKey,
                    "authToken" to (UKUser.mainUser.authToken ?: "")
                )
            } else {
                mapOf("apikey" to UKConfig.config.apiKey)
            }
        }

    /**
     * Deserializes [json] into [T]; [CustomSerializable] results (or list items) are
     * initialized with their raw JSON. Returns null when parsing fails.
     */
    private inline fun <reified T> parseJson(json: String): T? {
        var result: T? = null
        try {
            // Because T is reified, the anonymous TypeToken captures the full generic type, for
            // example List<UKNotification>, so Gson builds elements of that class rather than
            // generic maps.
            val parsed: T = Gson().fromJson(json, object : TypeToken<T>() {}.type)
            var array: JSONArray? = null
            // This second parse only tests whether the body is a JSON array. An object or scalar
            // body throws here, the exception is swallowed, and array stays null.
            try {
                array = JSONArray(json)
            } catch (e: Exception) {
            }
            if (array != null) {
                // Parsed list items and raw array entries are matched by index. A raw entry that
                // is not a JSONObject makes the cast throw, which the outer catch turns into a
                // null result. If the parsed value is not a List, the safe casts make the loop do
                // nothing.
                for (i in 0 until array.length()) {
                    val obj = array.get(i) as JSONObject
                    ((parsed as? List<*>)?.get(i) as? CustomSerializable)?.onInit(obj.toString())
                }
            } else if (parsed is CustomSerializable) {
                parsed.onInit(json)
            }
            result = parsed
        } catch (e: Exception) {
            Log.e("CustomSerializable", "${e.message}:\n$json")
        }
        return result
    }

    /**
     * Sends a PUT to the links path with a JSON body holding id and onesignalId, and on success
     * passes the body through parseJson as a String.
     */
    fun setLink(id: String, onesignalId: String, onResponse: (String) -> Unit, onFailure: (t: Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val params = JSONObject(mapOf("id" to id, "onesignalId" to onesignalId))
        // With Map plus, entries from jsonHeader replace apiHeader entries that have the same key.
        val headers = apiHeader + GenericWebService.jsonHeader

        // Retrofit call for the HTTP method, taking (service, path, body, headers)
        val request = GenericWebService.requestBodyMap["PUT"] ?: throw RuntimeException("Unknown request type: PUT")
        // Because the call is made with ?.enqueue, a factory that returns null sends nothing, and
        // neither callback ever fires.
        @Suppress("UNCHECKED_CAST")
        (request as Function4<GenericWebService, String, String, Map<String, String>, Call<String>?>)
                .invoke(service, pathLinks, params.toString(), headers)?.enqueue(object : Callback<String> {
            // This runs for any HTTP reply. A non-2xx status goes to the else branch, so a 404 Not
            // Found reaches onFailure as "<url>: 404 Not Found".
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
                if (response.isSuccessful) {
                    // A missing body becomes "", which Gson parses to null, so it ends up in
                    // onFailure as a parse error.
                    val json = response.body() ?: ""
                    val element: String? = parseJson(json)
                    if (element == null) {
                        Log.d("WebService", "Error parsing json:\n$json")
                    }
                    Log.d("WebService", "parsing jso2n:\n$json")
                    // onResponse runs only with a parsed element; a parse failure goes to onFailure.
                    if (element != null) onResponse(element)
                    else onFailure(Throwable("${call.request().url()}: Error parsing json"))
                } else {
                    Log.d("WebService", "parsing json:\n")
                    onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
                }
            }

            // Transport-level failures such as timeouts or no connection pass the throwable
            // through unchanged.
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * Sends a GET to notifications/user/{userId} with an empty query map and expects a JSON array
     * of notifications.
     */
    fun getNotifications(userId: String, onResponse: (List<UKNotification>) -> Unit, onFailure: (t: Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val path = pathBase + "/user/$userId"
        val headers = apiHeader + GenericWebService.jsonHeader
        val params = emptyMap<String, String>()

        // Retrofit call for the HTTP method, taking (service, path, query, headers)
        val request = GenericWebService.requestMap["GET"] ?: throw RuntimeException("Unknown request type: GET")
        @Suppress("UNCHECKED_CAST")
        (request as Function4<GenericWebService, String, Map<String, String>, Map<String, String>, Call<String>?>)
                .invoke(service, path, params, headers)?.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
                if (response.isSuccessful) {
                    val json = response.body() ?: ""
                    // For an array body, parseJson hands each list element its own JSON object
                    // through onInit when that element is a CustomSerializable.
                    val element: List<UKNotification>? = parseJson(json)
                    if (element == null) {
                        Log.d("WebService", "Error parsing json:\n$json")
                    }
                    Log.d("WebService", "parsing jso2n:\n$json")
                    if (element != null) onResponse(element)
                    else onFailure(Throwable("${call.request().url()}: Error parsing json"))
                } else {
                    Log.d("WebService", "parsing json:\n")
                    onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * This two-argument form fills in the default failure callback explicitly, for callers that
     * cannot use Kotlin default arguments, such as Java code.
     */
    fun getNotifications(userId: String, onResponse: (List<UKNotification>) -> Unit) = getNotifications(userId, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Sends a POST to notifications/user/{userId}/language/{language} with no query or body. The
     * signature has no success callback, so success is only logged.
     */
    fun updateLangue(userId: String, language: String, onFailure: (t: Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val path = pathBase + "/user/$userId/language/$language"
        val headers = apiHeader + GenericWebService.jsonHeader
        val params = emptyMap<String, String>()

        val request = GenericWebService.requestMap["POST"] ?: throw RuntimeException("Unknown request type: POST")
        @Suppress("UNCHECKED_CAST")
        (request as Function4<GenericWebService, String, Map<String, String>, Map<String, String>, Call<String>?>)
                .invoke(service, path, params, headers)?.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
                if (response.isSuccessful) {
                    val json = response.body() ?: ""
                    val element: List<JSONObject>? = parseJson(json)
                    if (element == null) {
                        Log.d("WebService", "Error parsing json:\n$json")
                    }
                    Log.d("WebService", "parsing jso2n:\n$json")
                    element
                } else {
                    Log.d("WebService", "parsing json:\n")
                    onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * Sends a GET to the twitter path relative to the base URL, with q as the only query
     * parameter.
     */
    fun getTwitter(q: String, onResponse: (JsonElement) -> Unit, onFailure: (t: Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val path = "twitter"
        val params = mapOf("q" to q)
        val headers = apiHeader + GenericWebService.jsonHeader

        val request = GenericWebService.requestMap["GET"] ?: throw RuntimeException("Unknown request type: GET")
        @Suppress("UNCHECKED_CAST")
        (request as Function4<GenericWebService, String, Map<String, String>, Map<String, String>, Call<String>?>)
                .invoke(service, path, params, headers)?.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
                if (response.isSuccessful) {
                    val json = response.body() ?: ""
                    // With JsonElement as the target, any well-formed JSON, whether object, array
                    // or primitive, parses into a Gson tree.
                    val element: JsonElement? = parseJson(json)
                    if (element == null) {
                        Log.d("WebService", "Error parsing json:\n$json")
                    }
                    Log.d("WebService", "parsing jso2n:\n$json")
                    if (element != null) onResponse(element)
                    else onFailure(Throwable("${call.request().url()}: Error parsing json"))
                } else {
                    Log.d("WebService", "parsing json:\n")
                    onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }
        })
    }


    /**
     * Sends a POST to the notifications path with a JSON body and expects a single notification
     * object back.
     */
    fun sendNotification(ids: List<String>, content: String, data: Map<String, Any>? = null, date: String? = null, onResponse: (UKNotification) -> Unit, onFailure: (t: Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val path = pathBase
        // The body always holds ids and content, while data and date are added only when they are
        // non-null, so absent options are left out rather than sent as null. For example, ids
        // ["a","b"] and content "Hi" give {"ids":["a","b"],"content":"Hi"}, with key order not
        // fixed.
        val parameters = hashMapOf<String, Any>("ids" to ids, "content" to content)

        if (data != null) parameters["data"] = data
        if (date != null) parameters["date"] = date

        // The cast selects JSONObject's Map constructor, which turns the ids list and the nested
        // data map into JSON arrays and objects.
        val body = JSONObject(parameters as Map<*, *>).toString()
        val headers = apiHeader + GenericWebService.jsonHeader

        val request = GenericWebService.requestBodyMap["POST"] ?: throw RuntimeException("Unknown request type: POST")
        @Suppress("UNCHECKED_CAST")
        (request as Function4<GenericWebService, String, String, Map<String, String>, Call<String>?>)
                .invoke(service, path, body, headers)?.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
                if (response.isSuccessful) {
                    val json = response.body() ?: ""
                    val element: UKNotification? = parseJson(json)
                    if (element == null) {
                        Log.d("WebService", "Error parsing json:\n$json")
                    }
                    Log.d("WebService", "parsing jso2n:\n$json")
                    if (element != null) onResponse(element)
                    else onFailure(Throwable("${call.request().url()}: Error parsing json"))
                } else {
                    Log.d("WebService", "parsing json:\n")
                    onFailure(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure(t)
            }
        })

    }
}
