/*
 * Wraps the catalog HTTP API for objects and keywords in callback-style functions on one
 * singleton. Each public method looks up a request function by HTTP verb in GenericWebService. It
 * invokes that function with the shared Retrofit service, a path under "objects" or "keywords", a
 * parameter map or JSON body, and the headers from getApiHeader, then enqueues the call. The raw
 * string reply is checked for success and parsed with Gson into UKObject or UKKeyword. Object
 * replies also go through initObjects or initObject, which fill each informations field from the
 * same text, before the caller's onResponse runs.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKKeyword
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.utils.toEncodedMap
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Api call service about objects
 */
object UKObjectService {
    /**
     * Base URL of the Retrofit instance; every path below is resolved against it, so none of them
     * starts with a slash.
     */
    private const val apiUrl = "https://catalog-api.example/"
    /**
     * First segment of every object path; methods append "/" + type and further segments, so type
     * "event" and id "42" give "objects/event/42".
     */
    private const val pathObjects = "objects"
    /**
     * Keyword path, used alone except in getKeywordById, which appends a query string to it.
     */
    private const val pathKeywords = "keywords"

    /**
     * Built when the singleton is first used. The scalars converter makes every response body a
     * plain String, which lets each callback hand the same text to both Gson and org.json.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    /**
     * This single service instance is the first argument to every request function taken from
     * GenericWebService.
     */
    private val service: GenericWebService = retrofit.create(GenericWebService::class.java)

    /**
     * Rebuilds the headers on every request from the current UKUser.mainUser token and
     * UKConfig.config.apiKey, so a login or logout affects the next call. The authToken header is
     * added only when the token is neither null nor empty: a null token yields just apikey, while
     * "abc" yields apikey plus authToken "abc".
     */
    private fun getApiHeader(): Map<String, String> {
        return if (UKUser.mainUser.authToken != null && UKUser.mainUser.authToken != "")
            // The elvis only satisfies the non-null String value type, because authToken is not
            // smart-cast after the check above.
            mapOf("apikey" to UKConfig.config.apiKey, "authToken" to (UKUser.mainUser.authToken ?: ""))
        else
            mapOf("apikey" to UKConfig.config.apiKey)
    }

    /**
     * Copies each element's informations object from the raw JSON array onto the UKObject at the
     * same index of objs, pairing purely by position. A null objs list or null element is skipped.
     * For body [{"informations":{"a":1}},{"id":"2"}], objs[0].informations becomes {"a":1} and
     * objs[1].informations becomes {}.
     */
    internal fun initObjects(objs: List<UKObject?>?, json : String) {
        val jsonArray = try {
             JSONArray(json)
        }
        catch (e : Exception) {
             // Unparseable text becomes an empty array, so the loop does nothing and the objects
             // keep whatever informations Gson gave them.
             JSONArray()
        }
        // Bounded by the JSON array's length rather than objs' size, so both lists are expected to
        // line up one to one.
        for (i in 0 until jsonArray.length()){
            val item = jsonArray.get(i) as JSONObject
            // getJSONObject throws when the key is missing or not an object; that case leaves an
            // empty JSONObject instead of an exception.
            objs?.get(i)?.informations = try {
                item.getJSONObject("informations")
            } catch (e: Exception) {
                JSONObject()
            }
        }
    }
    /**
     * Single-object counterpart of initObjects. It sets obj.informations from the top-level
     * informations key of json, or to an empty JSONObject when the text does not parse or lacks
     * that key. A null obj is left alone.
     */
    internal fun initObject(obj : UKObject?, json : String) {
        obj?.informations = try {
            val item = JSONObject(json)
            item.getJSONObject("informations")
        } catch (e: Exception) {
            JSONObject()
        }
    }
    /**
     * Fetches the objects of type, optionally limited to groups, which are encoded as query
     * parameters named group. A null groups list sends an empty parameter map.
     */
    fun getAll(type: String, groups : List<String>? = null, onResponse: (List<UKObject>) -> Unit,
               onFailure : (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        // requestMap holds one request function per verb. A missing GET entry throws right away on
        // the calling thread, before anything is enqueued.
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        // Unchecked cast to the shape (service, path, query map, header map). The stored function
        // must accept exactly these argument types for the invoke to succeed.
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type, groups?.toEncodedMap("group") ?: mapOf(), getApiHeader())
        // When the request function returns null, nothing is sent and neither callback ever runs.
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                // The Throwable handed to onFailure carries only the status, so a 404 reply
                // becomes Throwable("HTTP 404").
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                // The anonymous TypeToken keeps the List<UKObject> element type that erasure would
                // drop, so Gson builds UKObject elements instead of maps.
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                // informations is filled before onResponse, so callers receive complete objects.
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }

    /**
     * Overload without a failure argument; it forwards to the full form with the default failure
     * callback.
     */
    fun getAll(type: String, groups : List<String>? = null, onResponse: (List<UKObject>) -> Unit) = getAll(type, groups, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Lists objects from the fixed path objects/ukappointment/alluser/<userId> with no query
     * parameters. userId is concatenated into the path as given, and the reply is handled as in
     * getAll.
     */
    fun getAppointmentWithUserId(userId: String, onResponse: (List<UKObject>) -> Unit,
                              onFailure : (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/ukappointment/alluser/" + userId, mapOf(), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }
    /**
     * Requests one page from objects/<type>/pagination. Unlike getAll, the parameters are built
     * here rather than with toEncodedMap. page and sorter are always sent, with a null sorter sent
     * as an empty string. Page 2, sorter null and groups ["a","b"] send page=2, sorter="",
     * group[0]=a and group[1]=b.
     */
    fun getAllPaginate(type: String, groups : List<String>?, page : Int,
                       sorter : String?, onResponse: (List<UKObject>) -> Unit,
                       onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val paramsBuild = mutableMapOf("page" to page.toString(), "sorter" to sorter.orEmpty())
        // Each group is keyed by its position in the list, so the list order carries into the
        // query.
        groups?.forEachIndexed {index, s -> paramsBuild["group[$index]"] = s }
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/pagination", paramsBuild, getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }

    fun getAllPaginate(type: String, groups : List<String>?, page : Int, sorter : String?, onResponse: (List<UKObject>) -> Unit) = getAllPaginate(type, groups, page, sorter, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Fetches objects of type on the same path as getAll, with ids encoded under the name ids. The
     * request is sent whatever the size of ids.
     */
    fun getByIds(type: String, ids: List<String>, onResponse: (List<UKObject>) -> Unit,
                 onFailure : (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type, ids.toEncodedMap("ids"), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }

    fun getByIds(type: String, ids: List<String>, onResponse: (List<UKObject>) -> Unit) = getByIds(type, ids, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Fetches objects/<type>/<id> and parses the body as one UKObject rather than a list. The
     * result is typed nullable and initObject accepts null, so onResponse may receive null.
     */
    fun getById(type: String, id: String, onResponse: (UKObject?) -> Unit,
                onFailure : (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/" + id, mapOf(), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val obj: UKObject? = Gson().fromJson(body, UKObject::class.java)
                initObject(obj, body)
                onResponse.invoke(obj)
            }
        })
    }

    fun getById(type: String, id: String, onResponse: (UKObject?) -> Unit) = getById(type, id, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Same query as getAll but on objects/<type>/random. No count is sent, so the size of the
     * returned list comes only from the server.
     */
    fun getRandom(type: String, groups : List<String>?, onResponse: (List<UKObject>) -> Unit,
                  onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/random", groups?.toEncodedMap("group")
                        ?: mapOf(), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }

    fun getRandom(type: String, groups : List<String>?, onResponse: (List<UKObject>) -> Unit) = getRandom(type, groups, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Deletes objects/<type>/<id>. Only the status is checked and the body is never read, so a 2xx
     * reply reaches the argument-less onResponse even when its body is null.
     */
    fun deleteById(type: String, id: String, onResponse: () -> Unit,
                   onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["DELETE"]
                ?: throw RuntimeException("Unknown request type: DELETE")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/" + id, mapOf(), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (!response.isSuccessful) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                onResponse.invoke()
            }
        })
    }

    /**
     * POSTs informations as a serialized JSON body to objects/<type>/<id> through requestBodyMap,
     * whose functions take a body string where requestMap ones take a query map. The reply is
     * parsed as the updated object.
     */
    fun updateObject(type: String, id: String, informations: JSONObject, onResponse: (UKObject) -> Unit,
                     onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestBodyMap["POST"]
                ?: throw RuntimeException("Unknown request type: POST")
        val call = (request as (GenericWebService, String, String, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/" + id, informations.toString(),
                        GenericWebService.jsonHeader + getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                // Parsed as a single object with initObject, unlike the list-returning calls,
                // which use initObjects.
                val obj: UKObject = Gson().fromJson(body, UKObject::class.java)
                initObject(obj, body)
                onResponse.invoke(obj)
            }
        })
    }

    /**
     * Marks objects/<type>/<id> as a favorite with PUT on its favorite subpath. The reply is
     * parsed as a list of objects, not as the single favorited one.
     */
    fun favoriteObject(type: String, id: String, onResponse: (List<UKObject>) -> Unit,
                       onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["PUT"]
                ?: throw RuntimeException("Unknown request type: PUT")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/" + id + "/favorite", mapOf(), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }

    /**
     * Reverse of favoriteObject: DELETE on the same favorite subpath, with the reply likewise
     * parsed as a list.
     */
    fun unfavoriteObject(type: String, id: String, onResponse: (List<UKObject>) -> Unit,
                         onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["DELETE"]
                ?: throw RuntimeException("Unknown request type: DELETE")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/" + id + "/favorite", mapOf(), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }

    /**
     * Creates an object of type with PUT on objects/<type>, passing informations through
     * requestMap as the parameter map. Every value must already be a String, and the reply is
     * parsed as the created object.
     */
    fun createObject(type: String, informations: Map<String, String>, onResponse: (UKObject) -> Unit,
                     onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["PUT"]
                ?: throw RuntimeException("Unknown request type: PUT")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type, informations, getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val obj: UKObject = Gson().fromJson(body, UKObject::class.java)
                initObject(obj, body)
                onResponse.invoke(obj)
            }
        })

    }

    /**
     * Overload that forwards to the full createObject with the default failure callback.
     */
    fun createObject(type: String, informations: Map<String, String>, onResponse: (UKObject) -> Unit) = createObject(type, informations, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Variant of createObject for structured data. It uses the same PUT path, but goes through
     * requestBodyMap with informations serialized as a JSON body and the JSON header merged in as
     * in updateObject.
     */
    fun createObjectJSON(type: String, informations: JSONObject, onResponse: (UKObject) -> Unit,
                     onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestBodyMap["PUT"]
                ?: throw RuntimeException("Unknown request type: PUT")
        val call = (request as (GenericWebService, String, String, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type, informations.toString(),
                        GenericWebService.jsonHeader + getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val obj: UKObject = Gson().fromJson(body, UKObject::class.java)
                initObject(obj, body)
                onResponse.invoke(obj)
            }
        })
    }

    fun createObjectJSON(type: String, informations: JSONObject, onResponse: (UKObject) -> Unit) = createObjectJSON(type, informations, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Searches objects of type with POST to objects/<type>/search, using a single filter on the
     * field name. For name "title", search "jazz" and and true, the body is
     * {"filter":[{"name":"title","type":"reg","value":"jazz"}],"and":true}.
     */
    fun search(type: String, name: String, search: String, and: Boolean,
               onResponse: (List<UKObject>) -> Unit,
               onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val bigFilter = JSONObject()
        val filterJSON = JSONArray()
        val paramater = JSONObject()
        paramater.put("name", name)
        paramater.put("type", "reg")
        paramater.put("value", search)
        filterJSON.put(paramater)
        bigFilter.put("filter", filterJSON)
        bigFilter.put("and", and)
        val request = GenericWebService.requestBodyMap["POST"]
                ?: throw RuntimeException("Unknown request type: POST")
        val call = (request as (GenericWebService, String, String, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/search", bigFilter.toString(),
                        GenericWebService.jsonHeader + getApiHeader())
        call?.enqueue(object : Callback<String> {
            // Failures of this request are passed to onFailure
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                // Retrofit leaves body() null for non-2xx responses, so those go to onFailure
                // too.
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }

    /**
     * Overload that forwards to the full search with the default failure callback.
     */
    fun search(type: String, name: String, search: String, and: Boolean, onResponse: (List<UKObject>) -> Unit) = search(type, name, search, and, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Builds the same one-entry filter array as search, but sends it with GET on objects/<type> as
     * a query parameter named filter that holds the JSON text, next to any group parameters. The
     * filter key is written last, so it replaces any entry of that name from the groups map.
     */
    fun getAllFilter(type: String, groups: List<String>?, name: String, search: String,
                     onResponse: (List<UKObject>) -> Unit,
                     onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val filterJSON = JSONArray()
        val paramater = JSONObject()
        paramater.put("name", name)
        paramater.put("type", "reg")
        paramater.put("value", search)
        filterJSON.put(paramater)
        var params = groups?.toEncodedMap("group") ?: mapOf()
        // toMutableMap gives a mutable map the filter entry can be added to, whatever kind of map
        // came from the line above.
        params = params.toMutableMap()
        params["filter"] = filterJSON.toString()

        // Writes the full parameter map, filter text included, to the debug log on every call.
        Log.d("SEND REQUEST ", "SEND   " + params.toString());

        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type, params, getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }


    /**
     * Multi-field form of search: one filter entry per (field, value) pair, plus page and group
     * keys that are left out of the body when null. For values
     * [("title","jazz"),("city","Paris")], groups ["a"], page 1 and and false, the body is
     * {"filter":[two entries],"page":1,"group":["a"],"and":false}. An empty values list sends
     * "filter":[].
     */
    fun searchTwo(type: String, values: List<Pair<String, String>>, groups: List<String>?, page: Int?,
                  and: Boolean, onResponse: (List<UKObject>) -> Unit,
                  onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {

        val bigFilter = JSONObject()

        val filterJSON = JSONArray()
        for (value in values) {
            val paramater = JSONObject()
            paramater.put("name", value.first)
            paramater.put("type", "reg")
            paramater.put("value", value.second)
            filterJSON.put(paramater)
        }
        bigFilter.put("filter", filterJSON)

        if (page != null) {
            bigFilter.put("page", page)
        }
        if (groups != null) {
            var arrayGroup = JSONArray()
            for (group in groups) {
                arrayGroup.put(group)
            }
            bigFilter.put("group", arrayGroup)
        }
        bigFilter.put("and", and)

        val request = GenericWebService.requestBodyMap["POST"]
                ?: throw RuntimeException("Unknown request type: POST")
        val call = (request as (GenericWebService, String, String, Map<String, String>) -> Call<String>?)
                .invoke(service, pathObjects + "/" + type + "/search", bigFilter.toString(),
                        GenericWebService.jsonHeader + getApiHeader())
        call?.enqueue(object : Callback<String> {
            // Failures of this request are passed to onFailure
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                // As in search, a non-2xx response or a transport failure goes to onFailure.
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val objects: List<UKObject> = Gson().fromJson(body, object : TypeToken<List<UKObject>>() {}.type)
                initObjects(objects, body)
                onResponse.invoke(objects)
            }
        })
    }

    /**
     * Overload that forwards to the full searchTwo with the default failure callback.
     */
    fun searchTwo(type: String, values: List<Pair<String, String>>, groups: List<String>?, page: Int?, and: Boolean, onResponse: (List<UKObject>) -> Unit) = searchTwo(type, values, groups, page, and, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Looks up keywords with GET on keywords, with search as the only parameter. UKKeyword results
     * skip initObjects and are used exactly as Gson builds them.
     */
    fun searchKeyword(search: String, onResponse: (List<UKKeyword>) -> Unit,
                      onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathKeywords, mapOf("search" to search), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val keywords: List<UKKeyword> = Gson().fromJson(body, object : TypeToken<List<UKKeyword>>() {}.type)
                onResponse.invoke(keywords)
            }
        })
    }

    /**
     * Writes ids[]=<id> straight into the path string instead of the parameter map. It then parses
     * a keyword list and passes on only its first element, or null when the list is empty.
     */
    fun getKeywordById(id: String, onResponse: (UKKeyword?) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathKeywords + "?ids[]=" + id, mapOf(), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val keywords: List<UKKeyword> = Gson().fromJson(body, object : TypeToken<List<UKKeyword>>() {}.type)
                onResponse.invoke(keywords.firstOrNull())
            }
        })
    }

    /**
     * Multi-id form of getKeywordById: ids are encoded under the name ids in the parameter map,
     * and the whole parsed list reaches onResponse.
     */
    fun getKeywordsByIds(ids: List<String>, onResponse: (List<UKKeyword>) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["GET"]
                ?: throw RuntimeException("Unknown request type: GET")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathKeywords, ids.toEncodedMap("ids"), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val keywords: List<UKKeyword> = Gson().fromJson(body, object : TypeToken<List<UKKeyword>>() {}.type)
                onResponse.invoke(keywords)
            }
        })
    }

    /**
     * Overload that forwards to the full getKeywordsByIds with the default failure callback.
     */
    fun getKeywordsByIds(ids: List<String>, onResponse: (List<UKKeyword>) -> Unit) = getKeywordsByIds(ids, onResponse, GenericWebService.defaultFailureCallback)

    /**
     * Creates a keyword with POST through requestMap, sending value as its only parameter, and
     * parses the reply as one UKKeyword.
     */
    fun createKeyword(value: String, onResponse: (UKKeyword) -> Unit, onFailure: (Throwable) -> Unit = GenericWebService.defaultFailureCallback) {
        val request = GenericWebService.requestMap["POST"]
                ?: throw RuntimeException("Unknown request type: POST")
        val call = (request as (GenericWebService, String, Map<String, String>, Map<String, String>) -> Call<String>?)
                .invoke(service, pathKeywords, mapOf("value" to value), getApiHeader())
        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    onFailure.invoke(Throwable("HTTP " + response.code()))
                    return
                }
                val keyword: UKKeyword = Gson().fromJson(body, UKKeyword::class.java)
                onResponse.invoke(keyword)
            }
        })
    }
}
