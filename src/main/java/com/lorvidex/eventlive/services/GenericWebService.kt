/*
 * Turns an HTTP verb name and a relative path into a Retrofit call, then deserializes the string
 * reply into a type the caller chooses. Callers go through the companion's genericRequest, which
 * sends params as query or form fields, or through bodyRequest and bodyRequestStr, which send a
 * raw string body. Each of these uppercases the verb, looks up the matching interface method in
 * requestMap or requestBodyMap, invokes it on the receiver and enqueues the call.
 * getCallbackHandler captures the reified type with a TypeToken. It wraps the callbacks in
 * JsonResponseCallback when onResponse also takes the raw text, or in JsonInlinedResponseCallback
 * when onResponse takes only the parsed value.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import kotlin.jvm.functions.Function4
import kotlin.reflect.KFunction
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface GenericWebService {
    companion object {
        /**
         * Maps each verb to the endpoint whose parameters travel as a map. Keys are uppercase, so
         * every lookup must uppercase the caller's verb. Each reference takes the service as its
         * first argument, followed by the path, the map and the headers.
         */
        val requestMap = mapOf<String, KFunction<Call<String>>>(
            "GET" to GenericWebService::requestGet,
            "POST" to GenericWebService::requestPost,
            "DELETE" to GenericWebService::requestDelete,
            "PUT" to GenericWebService::requestPut,
        )
        /**
         * Routes the same verbs to the endpoints that send a string body; every entry has the
         * shape (service, path, body, headers).
         */
        val requestBodyMap = mapOf<String, KFunction<Call<String>>>(
            "GET" to GenericWebService::requestBodyGet,
            "POST" to GenericWebService::requestBodyPost,
            "PUT" to GenericWebService::requestBodyPut,
            "DELETE" to GenericWebService::requestBodyDelete,
        )

        /**
         * Ignores the throwable, so a caller that passes no onFailure never hears of network or
         * HTTP errors.
         */
        val defaultFailureCallback: (throwable: Throwable) -> Unit = { throwable: Throwable -> }

        /**
         * Renaming the JVM getter keeps it from clashing with getJsonHeader(), which would
         * otherwise have the same JVM signature.
         */
        @get:JvmName("jsonHeaderValue")
        val jsonHeader: Map<String, String>
            get() = getJsonHeader()

        fun getJsonHeader(): Map<String, String> {
            // Builds a fresh single-entry map on each call, suitable as the header map of a body
            // request that sends JSON.
            return mapOf("Content-Type" to "application/json")
        }
        /**
         * Chosen when onResponse takes both the parsed value and the raw body text.
         */
        inline fun <reified T> getCallbackHandler(
            noinline onResponse: (response: T?, rawResponse: String) -> Unit,
            noinline onFailure: (throwable: Throwable) -> Unit = { throwable -> defaultFailureCallback(throwable) }
        ): Callback<String> {
            // The anonymous TypeToken subclass, built inside an inline reified function, records
            // the full generic type, for example a list type together with its element type, so
            // Gson can rebuild nested generics.
            return JsonResponseCallback<T>(onFailure, onResponse, object : TypeToken<T>() {}.type)
        }

        /**
         * Chosen when onResponse takes only the parsed value; Kotlin picks between the two
         * overloads by the lambda's parameter count.
         */
        inline fun <reified T> getCallbackHandler(
            noinline onResponse: (response: T?) -> Unit,
            noinline onFailure: (throwable: Throwable) -> Unit = { throwable -> defaultFailureCallback(throwable) },
        ): Callback<String> {
            return JsonInlinedResponseCallback<T>(onFailure, onResponse, object : TypeToken<T>() {}.type)
        }

        /**
         * Sends params as a query string for GET and DELETE or as form fields for POST and PUT,
         * and passes both the parsed value and the raw text to onResponse. For example, type
         * "post" uppercases to POST and selects requestPost, and params {a=1} become the form body
         * a=1.
         */
        inline fun <reified T> GenericWebService.genericRequest(
            type: String,
            request: String,
            params: Map<String, String> = mapOf(),
            header: Map<String, String> = mapOf(),
            noinline onResponse: (response: T?, rawResponse: String) -> Unit,
            noinline onFailure: (throwable: Throwable) -> Unit = { throwable -> defaultFailureCallback(throwable) },
        ): Unit? {
            // Validates before building anything, so an unsupported verb such as PATCH throws
            // synchronously in the caller's thread and no request is sent.
            if (!requestMap.containsKey(type.uppercase())) {
                throw RuntimeException("Unknown request type: $type")
            }
            // Kotlin function references implement the FunctionN interfaces, so the KFunction can
            // be cast to its four-argument form and called with this service as the first
            // argument.
            val requestFunction = (requestMap[type.uppercase()] as Function4<GenericWebService, String, Map<String, String>, Map<String, String>, Call<String>>?)
                ?.invoke(this@genericRequest, request, params, header)
            // enqueue returns at once; the handler runs later, when the response or failure
            // arrives.
            return requestFunction?.enqueue(getCallbackHandler<T>(onResponse, onFailure))
        }

        /**
         * Routes the same way as the overload above, but onResponse receives only the parsed
         * value.
         */
        inline fun <reified T> GenericWebService.genericRequest(
            type: String,
            request: String,
            params: Map<String, String> = mapOf(),
            header: Map<String, String> = mapOf(),
            noinline onResponse: (response: T?) -> Unit,
            noinline onFailure: (throwable: Throwable) -> Unit = { throwable -> defaultFailureCallback(throwable) },
        ): Unit? {
            if (!requestMap.containsKey(type.uppercase())) {
                throw RuntimeException("Unknown request type: $type")
            }
            val requestFunction = (requestMap[type.uppercase()] as Function4<GenericWebService, String, Map<String, String>, Map<String, String>, Call<String>>?)
                ?.invoke(this@genericRequest, request, params, header)
            return requestFunction?.enqueue(getCallbackHandler<T>(onResponse, onFailure))
        }

        /**
         * Sends body as the raw request body through requestBodyMap and delivers only the parsed
         * value; the verb is matched case-insensitively, as in genericRequest.
         */
        inline fun <reified T> GenericWebService.bodyRequest(
            type: String,
            request: String,
            body: String,
            header: Map<String, String> = mapOf(),
            noinline onResponse: (response: T?) -> Unit,
            noinline onFailure: (throwable: Throwable) -> Unit = { throwable -> defaultFailureCallback(throwable) },
        ): Unit? {
            if (!requestBodyMap.containsKey(type.uppercase())) {
                throw RuntimeException("Unknown request type: $type")
            }
            // Here the third Function4 slot is a String body, matching the requestBody* signatures
            // rather than the map-based ones.
            val requestFunction = (requestBodyMap[type.uppercase()] as Function4<GenericWebService, String, String, Map<String, String>, Call<String>>?)
                ?.invoke(this@bodyRequest, request, body, header)
            return requestFunction?.enqueue(getCallbackHandler<T>(onResponse, onFailure))
        }

        /**
         * Body variant whose onResponse also receives the raw response text, which selects the
         * JsonResponseCallback handler.
         */
        inline fun <reified T> GenericWebService.bodyRequestStr(
            type: String,
            request: String,
            body: String,
            header: Map<String, String> = mapOf(),
            noinline onResponse: (response: T?, rawResponse: String) -> Unit,
            noinline onFailure: (throwable: Throwable) -> Unit = { throwable -> defaultFailureCallback(throwable) },
        ): Unit? {
            if (!requestBodyMap.containsKey(type.uppercase())) {
                throw RuntimeException("Unknown request type: $type")
            }
            val requestFunction = (requestBodyMap[type.uppercase()] as Function4<GenericWebService, String, String, Map<String, String>, Call<String>>?)
                ?.invoke(this@bodyRequestStr, request, body, header)
            return requestFunction?.enqueue(getCallbackHandler<T>(onResponse, onFailure))
        }
    }

    /**
     * The path is inserted with encoded=true, so slashes in request stay path separators and the
     * value is not percent-escaped; query entries are likewise appended as given.
     */
    @GET("{request}")
    fun requestGet(
        @Path(value = "request", encoded = true) request: String,
        @QueryMap(encoded = true) queries: Map<String, String>,
        @HeaderMap map: Map<String, String>
    ): Call<String>

    /**
     * Form-encoded: fields make up an application/x-www-form-urlencoded body, and the given values
     * are not escaped further.
     */
    @FormUrlEncoded
    @POST("{request}")
    fun requestPost(
        @Path(value = "request", encoded = true) request: String,
        @FieldMap(encoded = true) fields: Map<String, String>,
        @HeaderMap map: Map<String, String>
    ): Call<String>

    /**
     * Carries its parameters in the query string, like GET.
     */
    @DELETE("{request}")
    fun requestDelete(
        @Path(value = "request", encoded = true) request: String,
        @QueryMap(encoded = true) queries: Map<String, String>,
        @HeaderMap map: Map<String, String>
    ): Call<String>

    /**
     * Form-encoded like requestPost, only with the PUT verb.
     */
    @FormUrlEncoded
    @PUT("{request}")
    fun requestPut(
        @Path(value = "request", encoded = true) request: String,
        @FieldMap(encoded = true) fields: Map<String, String>,
        @HeaderMap map: Map<String, String>
    ): Call<String>

    @GET("{request}")
    fun requestBodyGet(
        @Path(value = "request", encoded = true) request: String,
        @Body body: String,
        @HeaderMap map: Map<String, String>,
    ): Call<String>

    /**
     * Headers such as jsonHeader are sent alongside the string body.
     */
    @POST("{request}")
    fun requestBodyPost(
        @Path(value = "request", encoded = true) request: String,
        @Body body: String,
        @HeaderMap map: Map<String, String>,
    ): Call<String>

    @PUT("{request}")
    fun requestBodyPut(
        @Path(value = "request", encoded = true) request: String,
        @Body body: String,
        @HeaderMap map: Map<String, String>,
    ): Call<String>

    /**
     * Retrofit's DELETE annotation permits no body, so the generic HTTP annotation with hasBody =
     * true declares a DELETE that carries one.
     */
    @HTTP(method = "DELETE", path = "{request}", hasBody = true)
    fun requestBodyDelete(
        @Path(value = "request", encoded = true) request: String,
        @Body body: String,
        @HeaderMap map: Map<String, String>,
    ): Call<String>
}
