/*
 * Sends usage events with Retrofit. Each method builds a map of event fields, takes the POST
 * request function from GenericWebService.requestMap and enqueues the call with a callback that
 * parses the reply. Both methods share the service, uuid and api key header and differ only in
 * path and callback.
 */
package com.lorvidex.eventlive.services

import com.google.gson.JsonObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object UKStatsService {

    private const val pathStats = "stats/action"
    private const val pathFirst = "stats/firstLaunch"
    private const val apiUrl = "https://app-stats.example/"

    /**
     * The scalars converter keeps response bodies as plain strings, which the callbacks parse
     * themselves.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(apiUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    private val service = retrofit.create(GenericWebService::class.java)

    /**
     * Sent as the uuid field of every event; assign it before calling either method.
     */
    var uuid = "UIIDDD"

    /**
     * A getter, so the key is read from UKConfig at each request rather than once.
     */
    private val apiHeader
        get() = mapOf("apikey" to UKConfig.config.apiKey)

    fun sendStats(type: String, info: String?, infoId: String?, onResponse: (List<JsonObject>?)-> Unit, onFailure: (throwable: Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val userId = UKUser.mainUser.id
        val data = mapOf("type" to type, "uuid" to uuid, "os" to "ANDROID", "info" to (info ?: ""), "infoId" to (infoId ?: ""), "user" to (userId ?: ""))
        // With no POST entry in requestMap this throws before any network call; if the function
        // returns null, nothing is enqueued and neither callback runs.
        @Suppress("UNCHECKED_CAST")
        val requestFunc = (GenericWebService.requestMap["POST".toUpperCase()] ?: throw RuntimeException("Unknown request type: POST")) as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?
        requestFunc(service, pathStats, data, apiHeader)?.enqueue(SendStatsCallback(onFailure, onResponse))
    }
    fun firstLaunch(type: String, info: String?, infoId: String?, onResponse: (List<JsonObject>?)-> Unit, onFailure: (throwable: Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val userId = UKUser.mainUser.id
        val data = mapOf("type" to type, "uuid" to uuid, "os" to "ANDROID", "info" to (info ?: ""), "infoId" to (infoId ?: ""), "user" to (userId ?: ""))

        @Suppress("UNCHECKED_CAST")
        val requestFunc = (GenericWebService.requestMap["POST".toUpperCase()] ?: throw RuntimeException("Unknown request type: POST")) as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?
        requestFunc(service, pathFirst, data, apiHeader)?.enqueue(FirstLaunchCallback(onFailure, onResponse))
    }
}
