/*
 * Takes a Retrofit String reply, turns a 2xx body into a List of UKUser via GetPaginateTypeToken,
 * and hands it to onResponseCallback. Non-2xx replies and transport errors reach
 * onFailureCallback. After Gson parses, the body is read again as a JSONArray so that element i,
 * if CustomSerializable, gets entry i's JSON through onInit. Any exception along the way is
 * logged, and null is delivered.
 */
package com.lorvidex.eventlive.modules.user.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for retrofit request.
 */
internal class GetPaginateCallback(
    private val onFailureCallback: (Throwable) -> Unit,
    private val onResponseCallback: (Any?) -> Unit,

    ) : Callback<String> {

    override fun onFailure(
        call: Call<String>,
        t: Throwable
    ) {
        onFailureCallback.invoke(t)
    }

    override fun onResponse(
        call: Call<String>,
        response: Response<String>
    ) {
        Log.d(
            "WebService",
            "Request: ${call.request().method()} ${call.request().url()}}"
        )

        if (response.isSuccessful) {
            // A missing body becomes "", so parsing still runs on that empty text.
            val json: String = response.body() ?: ""
            var parsed: Any? = null

            try {
                val result = Gson().fromJson<Any?>(json, GetPaginateTypeToken().type)

                var array: JSONArray? = null
                try {
                    // Failure here is ignored; array stays null and the else branch handles a
                    // single-value result.
                    array = JSONArray(json)
                } catch (_: Exception) {
                }

                // Each array element is handed to its parsed counterpart as raw JSON
                if (array != null) {
                    for (i in 0 until array.length()) {
                        // A two-entry page gives a loop over i = 0 and 1, each entry paired with
                        // the list item at the same index.
                        val obj = array.get(i) as JSONObject
                        (result as? List<*>)
                            ?.get(i)
                            ?.let {
                                if (it is CustomSerializable) {
                                    it.onInit(obj.toString())
                                }
                            }
                    }
                } else {
                    if (result is CustomSerializable) {
                        result.onInit(json)
                    }
                }
                // Stays null if Gson, the cast or onInit threw.
                parsed = result
            } catch (e: Exception) {
                Log.e("CustomSerializable", e.message + ":\n" + json)
            }

            if (parsed == null) {
                Log.d("WebService", "Error parsing json:\n" + json)
            }

            Log.d("WebService", "parsing jso2n:\n" + json)

            // Called with null as well, so callers tell success from a bad parse only by checking
            // for null.
            onResponseCallback.invoke(parsed)
        } else {
            Log.d("WebService", "parsing json:\n")
            onFailureCallback.invoke(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
        }
    }

}
