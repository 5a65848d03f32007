/*
 * Bridges a Retrofit string call to two lambdas. A successful body is decoded by Gson using
 * WebServiceType19, and CustomSerializable results are initialised through onInit. Parsed value
 * and raw text go together to onResponseCallback, while network errors and unsuccessful statuses
 * reach onFailureCallback.
 */
package com.lorvidex.eventlive.services

import android.util.Log
import com.google.gson.Gson
import com.lorvidex.eventlive.customs.CustomSerializable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebServiceCallback19(val onFailureCallback: (Throwable)->Unit, val onResponseCallback: (Any?, String)->Unit): Callback<String> {
	override fun onFailure(call: Call<String>, t: Throwable) {
		onFailureCallback(t)
	}

	override fun onResponse(call: Call<String>, response: Response<String>) {
		Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")

		if(response.isSuccessful){

			// A null body is replaced by empty text, so the raw string handed on is never null.
			var jsonStr: String = response.body() ?: "";
			var json:Any? = null
			try {
				val parsed: Any? = Gson().fromJson(jsonStr, WebServiceType19().type)
				var array: JSONArray? = null
				try {
					array = JSONArray(jsonStr)
				} catch (e: Exception) {}
				if (array != null) {
					// each parsed list item initialises itself from its own JSON object
					for (i in 0 until array.length()) {
						// A non-object element has nothing to initialise, so it is skipped.
						val obj = array.get(i) as? JSONObject ?: continue
						val item = (parsed as? List<*>)?.get(i) as? CustomSerializable
						item?.onInit(obj.toString())
					}
				} else if (parsed is CustomSerializable) {
					parsed.onInit(jsonStr)
				}
				// Any exception from Gson or onInit skips this line. The caller then gets null,
				// though the raw text is still passed.
				json = parsed
			} catch (e: Exception) {
				Log.e("CustomSerializable", e.message + ":\n" + jsonStr)
			}
			if(json == null) Log.d("WebService", "Error parsing json:\n$jsonStr");
			Log.d("WebService", "parsing jso2n:\n$jsonStr");

			onResponseCallback(json, jsonStr)
		} else{
			Log.d("WebService", "parsing json:\n");
			// The failure message joins the URL, status code and reason, for example "<url>: 500
			// Internal Server Error".
			onFailureCallback (Throwable((call.request().url().toString()+": ${response.code()} ${response.message()}")))
		}
	}

}
