/*
 * Wraps the channel and message endpoints of the messaging API in callback-based functions. Each
 * public function builds a path under channels plus either a query map or a JSON string body, then
 * hands these with the current headers to request or bodyRequest. Those two pick a
 * GenericWebService method by HTTP verb and enqueue the call. Answers arrive as raw strings and
 * are parsed in callback with Gson into the type the caller's handler expects, with
 * CustomSerializable.onInit run on the result or on each list element. Headers are rebuilt on
 * every call, so a new token or API key applies to the next request.
 */
package com.lorvidex.eventlive.modules.channel.services

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.channel.objects.UKMessage
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.GenericWebService
import com.lorvidex.eventlive.utils.toEncodedMap

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object UKChannelService
{
    private const val pathChannels = "channels"
    private const val pathMessages = "messages"

    const val apiUrl = "https://messaging-api.example/"
    // The scalars converter makes every call return the body as a plain String, which is why
    // parsing happens in callback rather than in Retrofit.
    private val retrofit = Retrofit.Builder().baseUrl(apiUrl).addConverterFactory(ScalarsConverterFactory.create()).build()
    private val service = retrofit.create(GenericWebService::class.java)

    private val apiHeader: Map<String, String>
        get()
        {
            // This is recomputed on each read. The apikey is always sent, and authToken only when
            // the main user's token is non-null and non-empty, so the map has one entry without a
            // token and two with one.
            return if (UKUser.mainUser.authToken == null || UKUser.mainUser.authToken == "")
                mapOf(Pair("apikey", UKConfig.config.apiKey))
            else
                mapOf(Pair("apikey", UKConfig.config.apiKey), Pair("authToken", UKUser.mainUser.authToken ?: ""))
        }

    // Parses the JSON answer into T and hands it to responseHandler, errors go to failureHandler
    private inline fun <reified T> callback(crossinline failureHandler: (Throwable) -> Unit, crossinline responseHandler: (T) -> Unit): Callback<String> = object : Callback<String>
    {
        // Runs for every HTTP answer, error statuses included. A non-2xx code or a missing body
        // becomes a RuntimeException carrying the status, e.g. a 404 reaches failureHandler as
        // "Request failed with code 404", and responseHandler is not called.
        override fun onResponse(call: Call<String>, response: Response<String>)
        {
            val body = response.body()
            if (!response.isSuccessful || body == null)
            {
                failureHandler(RuntimeException("Request failed with code ${response.code()}"))
                return
            }
            try
            {
                // TypeToken<T> works only because callback is inline with reified T, so the full
                // generic type, such as List<UKChannel>, reaches Gson instead of an erased List.
                val parsed = Gson().fromJson<T>(body, object : TypeToken<T>() {}.type)
                // Gson skips the @Transient informations: each parsed object, or each list element,
                // reads it from its own raw JSON (as the *Callback classes beside this file do).
                if (parsed is CustomSerializable) parsed.onInit(body)
                else if (parsed is List<*>) JSONArray(body).let { array -> parsed.forEachIndexed { i, item -> (item as? CustomSerializable)?.onInit(array.get(i).toString()) } }
                responseHandler(parsed)
            }
            catch (e: JsonSyntaxException)
            {
                failureHandler(e)
            }
        }

        // Network-level failures such as no connection or timeouts arrive here rather than in
        // onResponse.
        override fun onFailure(call: Call<String>, t: Throwable)
        {
            failureHandler(t)
        }
    }

    // Looks up the service method for the HTTP verb and sends the request with query parameters
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> request(type: String, url: String, params: Map<String, String>, headers: Map<String, String>, crossinline responseHandler: (T) -> Unit, crossinline failureHandler: (Throwable) -> Unit): Unit?
    {
        // The verb is uppercased before lookup, so "get" and "GET" match. An unknown verb throws
        // at the caller synchronously instead of reaching failureHandler.
        val function = GenericWebService.requestMap[type.toUpperCase()] ?: throw RuntimeException("Unknown request type: $type")
        // The cast assumes the requestMap entry takes service, url, query map and headers in that
        // order. If the call comes back null, nothing is enqueued, no handler ever runs and the
        // function returns null.
        val call = (function as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)(service, url, params, headers)
        return call?.enqueue(callback(failureHandler, responseHandler))
    }

    // Looks up the service method for the HTTP verb and sends the request with a raw body
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> bodyRequest(type: String, url: String, body: String, headers: Map<String, String>, crossinline responseHandler: (T) -> Unit, crossinline failureHandler: (Throwable) -> Unit): Unit?
    {
        // Same lookup as in request, but in requestBodyMap, whose entries take the body string in
        // place of the query map.
        val function = GenericWebService.requestBodyMap[type.toUpperCase()] ?: throw RuntimeException("Unknown request type: $type")
        val call = (function as (GenericWebService, String, String, Map<String, String>) -> Call<String>?)(service, url, body, headers)
        return call?.enqueue(callback(failureHandler, responseHandler))
    }

    fun getById(id: String, onResponse: (UKChannel) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        // The id is appended to the path as is, so for id "42" the request goes to channels/42
        // relative to apiUrl.
        request("GET", pathChannels + "/" + id, emptyMap(), apiHeader, onResponse, onFailure)
    }

    fun getById(id: String, onResponse: (UKChannel) -> Unit) = getById(id, onResponse, GenericWebService.defaultFailureCallback)

    fun getPublic(onResponse: (List<UKChannel>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        // The handler type List<UKChannel> drives the TypeToken, so the answer must be a JSON
        // array.
        request("GET", "$pathChannels/public", emptyMap(), apiHeader, onResponse, onFailure)
    }

    fun getWithParticipantsIds(ids: List<String>, onResponse: (List<UKChannel>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        // The ids go out as query parameters built by toEncodedMap under the name ids, on the same
        // channels path as the type and single-participant lookups below.
        val formBody = ids.toEncodedMap("ids")
        request("GET", pathChannels, formBody, apiHeader, onResponse, onFailure)
    }

    fun getByType(type: String, onResponse: (List<UKChannel>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        val formBody = mapOf(Pair("typeChannel", type))
        request("GET", pathChannels, formBody, apiHeader, onResponse, onFailure)
    }

    fun getWithParticipantId(id: String, onResponse: (List<UKChannel>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        val formBody = mapOf(Pair("id", id))
        request("GET", pathChannels, formBody, apiHeader, onResponse, onFailure)
    }

    fun createChannel(informations: JSONObject, ispublic: Boolean, onResponse: (UKChannel) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        // true maps to type 1 and false to null, so a private channel is created without any type
        // field.
        createChannel(informations, if (ispublic == true) 1 else null, onResponse, onFailure)
    }

    fun createChannel(informations: JSONObject, ispublic: Boolean, onResponse: (UKChannel) -> Unit) = createChannel(informations, ispublic, onResponse, GenericWebService.defaultFailureCallback)

    // The boolean overload passes 1 for a public channel
    fun createChannel(informations: JSONObject, type: Int?, onResponse: (UKChannel) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        if (type != null)
            // This writes into the caller's JSONObject, which still holds the type key after the
            // call.
            informations.put("type", type)
        val body = informations.toString()
        // With Map plus, an entry in jsonHeader overwrites an apiHeader entry that has the same
        // key.
        bodyRequest("PUT", pathChannels, body, apiHeader + GenericWebService.jsonHeader, onResponse, onFailure)
    }

    fun deleteChannel(id: String, onResponse: (String) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        // T is String here, so Gson parses the answer body as a String before onResponse gets it.
        request("DELETE", pathChannels + "/" + id, emptyMap(), apiHeader, onResponse, onFailure)
    }

    fun addParticipant(type: String, userId: String, id: String, onResponse: (UKChannel) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        // The participant is sent as a type and id pair; the channel id goes only into the path.
        val body = JSONObject(mapOf(Pair("type", type), Pair("id", userId))).toString()
        bodyRequest("PUT", "$pathChannels/$id/participants", body, apiHeader + GenericWebService.jsonHeader, onResponse, onFailure)
    }

    fun addParticipant(type: String, userId: String, id: String, onResponse: (UKChannel) -> Unit) = addParticipant(type, userId, id, onResponse, GenericWebService.defaultFailureCallback)

    fun deleteParticipants(type: String, participantId: String, channelId: String, onResponse: (UKChannel) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        val body = JSONObject(mapOf(Pair("type", type), Pair("id", participantId))).toString()
        // Goes through bodyRequest so that this DELETE can carry the participant as a JSON body.
        bodyRequest("DELETE", "$pathChannels/$channelId/participants", body, apiHeader + GenericWebService.jsonHeader, onResponse, onFailure)
    }

    fun getMessages(id: String, dateLt: String? = null, onResponse: (List<UKMessage>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        val body = HashMap<String, String>()
        // dateLt is put into the query map only when given; without it the map stays empty.
        dateLt.takeIf { it != null }?.let({ body["dateLt"] = it})
        request("GET", pathChannels + "/" + id + "/messages", body, apiHeader, onResponse, onFailure)
    }

    fun getMessages(id: String, dateLt: String? = null, onResponse: (List<UKMessage>) -> Unit) = getMessages(id, dateLt, onResponse, GenericWebService.defaultFailureCallback)

    fun deleteMessage(idMessage: String, id: String, onResponse: (String) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
        = bodyRequest("DELETE", "$pathChannels/$id/$pathMessages/$idMessage", "", apiHeader + GenericWebService.jsonHeader, onResponse, onFailure)

    fun deleteMessage(idMessage: String, id: String, onResponse: (String) -> Unit) = deleteMessage(idMessage, id, onResponse, GenericWebService.defaultFailureCallback)

    fun sendMessage(channelId: String, type: String, id: String, content: String, typeMessage: String, validate: Boolean, onResponse: (UKChannel) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        // validate goes into the JSON as a boolean, not as a string, because JSONObject keeps the
        // value's type.
        val body = JSONObject(mapOf(Pair("type", type), Pair("id", id), Pair("content", content), Pair("typeMessage", typeMessage), Pair("validate", validate))).toString()
        bodyRequest("PUT", "$pathChannels/$channelId/$pathMessages", body, apiHeader + GenericWebService.jsonHeader, onResponse, onFailure)
    }

    fun readMessage(channelId: String, messageId: String, userId: String, onResponse: (UKMessage) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        val body = JSONObject(mapOf(Pair("id", userId))).toString()
        // Only the reader's id goes in the body; the channel and message ids travel in the path.
        bodyRequest("POST", "$pathChannels/$channelId/$pathMessages/$messageId/read", body, apiHeader + GenericWebService.jsonHeader, onResponse, onFailure)
    }

    fun validateMessage(channelId: String, messageId: String, onResponse: (UKMessage) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback)
    {
        val body = JSONObject().toString()
        // The body for this POST is an empty JSON object, "{}", and the answer is parsed as a
        // single UKMessage.
        bodyRequest("POST", "$pathChannels/$channelId/$pathMessages/$messageId/validate", body, apiHeader + GenericWebService.jsonHeader, onResponse, onFailure)
    }

    fun validateMessage(channelId: String, messageId: String, onResponse: (UKMessage) -> Unit) = validateMessage(channelId, messageId, onResponse, GenericWebService.defaultFailureCallback)
}
