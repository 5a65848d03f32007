/*
 * Wraps a users REST API in callback-style calls. Each public method builds a path and either
 * query-style arguments or a JSON string body, adds the key headers from getApiHeader, and sends
 * the request through request or bodyRequest. Those two look up a GenericWebService function by
 * HTTP verb and enqueue the Retrofit call it returns. Raw string responses pass through the
 * generic callback, which turns them into a UKUser, a list of users, a JSONObject or the plain
 * string. A non-2xx status, a null body, a network error or a parse exception goes to the failure
 * handler instead, which defaults to GenericWebService.defaultFailureCallback.
 */
package com.lorvidex.eventlive.modules.user.services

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

/**
 * As a Kotlin object this is a singleton: the Retrofit instance and service are built once, on
 * first access, and then shared by every call.
 */
object UKUserService {

    /**
     * Retrofit requires the base URL to end with a slash, and each path below is relative with no
     * leading slash, so "users/random" resolves under it.
     */
    private val apiUrl = "https://users-api.example/"
    private val pathBase = "users"
    /**
     * The scalars converter delivers every body as a String, so all JSON parsing is done by hand
     * in parseUser, parseUsers and parseJson.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(apiUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    private val service: GenericWebService = retrofit.create(GenericWebService::class.java)

    /**
     * Runs anew for every request, so a token stored on UKUser.mainUser later is picked up by the
     * next call. A null or empty token sends only the apikey header.
     */
    private fun getApiHeader(): Map<String, String> {
        val authToken = UKUser.mainUser.authToken
        return if (authToken != null && authToken != "")
            mapOf("apikey" to UKConfig.config.apiKey, "authToken" to authToken)
        else
            mapOf("apikey" to UKConfig.config.apiKey)
    }

    // Picks the service method for the HTTP verb and enqueues it with the given arguments
    private fun request(type: String, path: String, pathArgs: Map<String, String>, header: Map<String, String>, callback: Callback<String>) {
        // The verb is upper-cased before the lookup, so "get" and "GET" match the same entry. An
        // unknown verb throws on the caller's thread before anything is sent.
        val function = GenericWebService.requestMap[type.toUpperCase()]
            ?: throw RuntimeException("Unknown request type: $type")
        // At runtime the cast checks only that the entry is a four-argument function. The map
        // entries must therefore take service, path, args and header in that order, or the
        // mismatch only surfaces inside invoke.
        @Suppress("UNCHECKED_CAST")
        val call = (function as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
            .invoke(service, path, pathArgs, header)
        // When the service function returns null, nothing is sent and neither the success handler
        // nor the failure handler is ever called.
        call?.enqueue(callback)
    }

    // Same as request, but sends a raw string body; null when no call was created
    private fun bodyRequest(type: String, path: String, body: String, header: Map<String, String>, callback: Callback<String>): Unit? {
        // Body calls use requestBodyMap, which is kept separate from requestMap because these
        // functions take the body string in place of the argument map.
        val function = GenericWebService.requestBodyMap[type.toUpperCase()]
            ?: throw RuntimeException("Unknown request type: $type")
        @Suppress("UNCHECKED_CAST")
        val call = (function as (GenericWebService, String, String, Map<String, String>) -> Call<String>?)
            .invoke(service, path, body, header)
        return call?.enqueue(callback)
    }

    // Parses a successful string response and hands it on; anything else goes to failure
    private fun <T> callback(parse: (String) -> T, failure: (Throwable) -> Unit, success: (T) -> Unit): Callback<String> =
        object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                // isSuccessful covers only 2xx codes. A 2xx reply with no body, such as a 204,
                // still fails here with "Request failed with code 204".
                if (!response.isSuccessful || body == null) {
                    failure(RuntimeException("Request failed with code ${response.code()}"))
                    return
                }
                // A parse exception from malformed or wrongly shaped JSON is turned into a
                // failure, and the return inside the catch keeps success from also running.
                val result = try {
                    parse(body)
                } catch (e: Exception) {
                    failure(e)
                    return
                }
                // The success handler runs outside the try, so an exception thrown by the caller's
                // own handler is not reported back as a request failure.
                success(result)
            }

            // Transport errors, timeouts and cancelled calls arrive here rather than in
            // onResponse.
            override fun onFailure(call: Call<String>, t: Throwable) {
                failure(t)
            }
        }

    private fun parseUser(body: String): UKUser = UKUser(JSONObject(body))

    /**
     * The body must be a top-level JSON array. A JSON object throws JSONException and ends in
     * failure, while "[]" gives an empty list.
     */
    private fun parseUsers(body: String): List<UKUser> {
        val array = JSONArray(body)
        return (0 until array.length()).map { UKUser(array.getJSONObject(it)) }
    }

    private fun parseJson(body: String): JSONObject = JSONObject(body)

    fun getAll(onResponse: (List<UKUser>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        request(
            "GET",
            path = pathBase,
            pathArgs = mapOf(),
            header = this.getApiHeader(),
            callback = callback(::parseUsers, onFailure, onResponse)
        )
    }

    /**
     * Blank entries are dropped from states and groups, and a list that is empty after dropping
     * them adds no parameter. For example, states ["", "open"] sends only "open" under the
     * "states" key. A null sorter is omitted.
     */
    fun getPaginate(page: Int, states: List<String>?, groups: List<String>?, sorter: String?, onResponse: (List<UKUser>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        // This is a read-only map held in a var, so each += builds a new map. On a duplicate key,
        // the later value replaces the earlier one.
        var pathArgs = mapOf("page" to page.toString())
        if (states != null && states.filter { a -> a.isNotEmpty() }.isNotEmpty())
            pathArgs += toEncodedMap(states.filter { a -> a.isNotEmpty() }, "states")

        if (groups != null && groups.filter { a -> a.isNotEmpty() }.isNotEmpty())
            pathArgs += toEncodedMap(groups.filter { a -> a.isNotEmpty() }, "group")

        if (sorter != null)
            pathArgs += mapOf("sorter" to sorter)

        // The page size is always sent as 20, whatever the arguments are.
        pathArgs += mapOf("nbrByPage" to "20")

        request(
            "GET",
            path = "$pathBase/pagination",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseUsers, onFailure, onResponse)
        )
    }

    /**
     * There is no page or sorter here. If both lists are null or contain only blank strings, the
     * request goes out with no arguments.
     */
    fun getRandom(states: List<String>?, groups: List<String>?, onResponse: (List<UKUser>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        var pathArgs = mapOf<String, String>()

        if (states != null && states.filter { a -> a.isNotEmpty() }.isNotEmpty())
            pathArgs += (toEncodedMap(states.filter { a -> a.isNotEmpty() }, "states")
                    ?: mapOf())

        if (groups != null && groups.filter { a -> a.isNotEmpty() }.isNotEmpty())
            pathArgs += (toEncodedMap(groups.filter { a -> a.isNotEmpty() }, "group")
                    ?: mapOf())

        request(
            "GET",
            path = "$pathBase/random",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseUsers, onFailure, onResponse)
        )
    }

    /**
     * A call with exactly three arguments resolves to this overload rather than to the defaulted
     * one, and both end with the same default failure handler.
     */
    fun getRandom(states: List<String>?, groups: List<String>?, onResponse: (List<UKUser>) -> Unit) = getRandom(states, groups, onResponse, GenericWebService.defaultFailureCallback)

    fun getById(id: String, onResponse: (UKUser) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        request(
            "GET",
            path = "$pathBase/$id",
            pathArgs = mapOf(),
            header = this.getApiHeader(),
            callback = callback(::parseUser, onFailure, onResponse)
        )
    }

    /**
     * This is the explicit two-handler form of getById, delegating with the default failure
     * handler.
     */
    fun getById(id: String, onResponse: (UKUser) -> Unit) = getById(id, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * The identity parser hands back the raw body, so any non-null 2xx reply counts as success.
     */
    fun deleteById(id: String, onResponse: (String) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        request(
            "DELETE",
            path = "$pathBase/$id",
            pathArgs = mapOf(),
            header = this.getApiHeader(),
            callback = callback({ it }, onFailure, onResponse)
        )
    }

    /**
     * This uses the same path as getAll, and the only difference is the encoded "ids" arguments.
     */
    fun getByIds(ids: List<String>, onResponse: (List<UKUser>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val pathArgs = toEncodedMap(ids, "ids")

        request(
            "GET",
            path = "$pathBase",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseUsers, onFailure, onResponse)
        )
    }

    /**
     * The credentials travel as request arguments, not as a JSON body. The header also carries the
     * main user's token if one is already set.
     */
    fun signin(email: String, password: String, onResponse: (UKUser) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val pathArgs = mapOf("email" to email, "password" to password)

        request(
            "POST",
            path = "$pathBase/classical/signin",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseUser, onFailure, onResponse)
        )
    }

    /**
     * jsonHeader + getApiHeader() merges the two maps, and on a shared key the API header wins.
     * The Unit? result is null when no call was enqueued.
     */
    fun signinByLinkedin(linkedinInfo: JSONObject, onResponse: (UKUser) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback): Unit? {

        val body = linkedinInfo.toString()

        return bodyRequest(
            "POST",
            path = "$pathBase/linkedin/userinfo",
            body = body,
            header = GenericWebService.jsonHeader + this.getApiHeader(),
            callback = callback(::parseUser, onFailure, onResponse)
        )
    }

    /**
     * This has the same flow as signinByLinkedin, but the JSON is sent to the eventbrite path.
     */
    fun signinByEventBrite(eventBriteInfo: JSONObject, onResponse: (UKUser) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback): Unit? {

        val body = eventBriteInfo.toString()

        return bodyRequest(
            "POST",
            path = "$pathBase/eventbrite/userinfo",
            body = body,
            header = GenericWebService.jsonHeader + this.getApiHeader(),
            callback = callback(::parseUser, onFailure, onResponse)
        )
    }

    /**
     * One filter entry is built per field name, all with the same value. For example, name
     * ["first", "last"] and search "jo" give
     * {"filter":[{"name":"first","type":"reg","value":"jo"},{"name":"last","type":"reg","value":"jo"}]}.
     * An empty name list sends "filter":[].
     */
    fun search(name: List<String>, search: String, onResponse: (List<UKUser>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val jsonRequest = JSONObject()
        val jsonArray = JSONArray()
        for (fieldName in name) {
            val jsonContent = JSONObject()
            jsonContent.put("name", fieldName)
            jsonContent.put("type", "reg")
            jsonContent.put("value", search)
            jsonArray.put(jsonContent)
        }
        jsonRequest.put("filter", jsonArray)

        val body = jsonRequest.toString()

        bodyRequest(
            "POST",
            path = "$pathBase/search",
            body = body,
            header = GenericWebService.jsonHeader + this.getApiHeader(),
            callback = callback(::parseUsers, onFailure, onResponse)
        )
    }

    /**
     * Each pair becomes a filter entry, with first as the name and second as the value. "page" and
     * "group" are added only when non-null, while "and" is always sent. For example,
     * [("city","Par")], null, 2, true gives
     * {"filter":[{"name":"city","type":"reg","value":"Par"}],"page":2,"and":true}.
     */
    fun searchTwo(values: List<Pair<String, String>>, groups: List<String>?, page: Int?, and: Boolean, onResponse: (List<UKUser>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val jsonRequest = JSONObject()
        val jsonArray = JSONArray()
        for (value in values) {
            val jsonContent = JSONObject()
            jsonContent.put("name", value.first)
            jsonContent.put("type", "reg")
            jsonContent.put("value", value.second)
            jsonArray.put(jsonContent)
        }
        jsonRequest.put("filter", jsonArray)
        if (page != null)
            jsonRequest.put("page", page)
        if (groups != null) {
            val jsonGroups = JSONArray()
            for (group in groups) {
                jsonGroups.put(group)
            }
            jsonRequest.put("group", jsonGroups)
        }
        jsonRequest.put("and", and)

        val body = jsonRequest.toString()

        // Failures of this request are reported to the caller's failure handler
        bodyRequest(
            "POST",
            path = "$pathBase/search",
            body = body,
            header = GenericWebService.jsonHeader + this.getApiHeader(),
            callback = callback(::parseUsers, onFailure, onResponse)
        )
    }

    fun signup(email: String, password: String, onResponse: (UKUser) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val pathArgs = mapOf("email" to email, "password" to password)

        request(
            "POST",
            path = "$pathBase/classical/signup",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseUser, onFailure, onResponse)
        )
    }

    /**
     * The token is sent as an argument, and the header may also carry the main user's token, so
     * the two can differ.
     */
    fun signinByAuthToken(authToken: String, onResponse: (UKUser) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val pathArgs = mapOf("authToken" to authToken)

        request(
            "POST",
            path = "$pathBase/token",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseUser, onFailure, onResponse)
        )
    }

    /**
     * This is a POST to the same path that getById reads with GET and deleteById removes with
     * DELETE, so only the verb tells the three apart. The reply is parsed as the updated user.
     */
    fun updateUser(id: String, informations: JSONObject, onResponse: (UKUser) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val body = informations.toString()

        bodyRequest(
            "POST",
            path = "$pathBase/$id",
            body = body,
            header = GenericWebService.jsonHeader + this.getApiHeader(),
            callback = callback(::parseUser, onFailure, onResponse)
        )
    }

    /**
     * Unlike updateUser, this parses the reply as a plain JSONObject rather than as a UKUser.
     */
    fun updatePassword(id: String, password: String, onResponse: (JSONObject) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val pathArgs = mapOf("password" to password)

        request(
            "POST",
            path = "$pathBase/$id/updatepassword",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseJson, onFailure, onResponse)
        )
    }

    /**
     * The state goes as a single argument, and the reply is handed on as a JSONObject.
     */
    fun updateState(id: String, state: String, onResponse: (JSONObject) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val pathArgs = mapOf("state" to state)

        request(
            "POST",
            path = "$pathBase/$id/state",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseJson, onFailure, onResponse)
        )
    }

    /**
     * The url value is passed as an argument under the user's rgpd path, and the reply comes back
     * as a JSONObject.
     */
    fun updateRGPD(id: String, url: String, onResponse: (JSONObject) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val pathArgs = mapOf("url" to url)

        request(
            "POST",
            path = "$pathBase/$id/rgpd",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseJson, onFailure, onResponse)
        )
    }

    /**
     * Only the email is needed here, and the reply comes back as a JSONObject.
     */
    fun resetPassword(email: String, onResponse: (JSONObject) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val pathArgs = mapOf("email" to email)

        request(
            "POST",
            path = "$pathBase/users/classical/resetpassword",
            pathArgs = pathArgs,
            header = this.getApiHeader(),
            callback = callback(::parseJson, onFailure, onResponse)
        )
    }
}
