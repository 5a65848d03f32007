/*
 * Fetches an access token in the background with an HTTP GET, then on the main thread asks the
 * activity passed in to load email info with it. doInBackground parses the JSON reply and sets the
 * activity's token field. It also saves that token and its expiry time to the "user_info" shared
 * preferences. onPostExecute reads the same token field, so it calls getEmailInfo only after
 * doInBackground has reported success.
 */
package com.lorvidex.eventlive.utils

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import java.util.Calendar
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class PostRequestAsyncTask(var linkedinActivity: LinkedinActivity) : AsyncTask<String, Void, Boolean>() {

    companion object {
        private const val apiUrl = "https://pitchr-users.herokuapp.com/"
        private const val pathBase = "users"
    }

    override fun onPreExecute() {}

    /**
     * Only the first argument is used as the URL. Returns true only when the reply has both an
     * access_token and a positive expires_in.
     */
    override fun doInBackground(vararg urls: String): Boolean? {
        Log.d("URL ", "LINKEIDN "+urls)
        if (urls.isNotEmpty()){
            val url = urls[0]
            Log.d("URL ", "LINKEIDN "+url)

            val client = OkHttpClient()
            val request: Request = Request.Builder()
                .url(url)
                .get()
                .build()
            var token:String? = null

            // A network failure, or a body that does not parse as a JSON object, ends the task
            // with false.
            val jsonBody = try {
                val response: Response = client.newCall(request).execute()
                val responseBody: ResponseBody? = response.body()
                val responseBodyString: String = responseBody?.string().toString()
                JSONObject(responseBodyString)
            } catch (e: IOException) {
                return false
            } catch (e: JSONException) {
                return false
            }
            // A missing expires_in counts as 0, so the token is rejected below.
            val expires = if (jsonBody.has("expires_in")) jsonBody.getInt("expires_in") else 0
            if (jsonBody.has("access_token"))
                token = jsonBody.getString("access_token")

            var status = false

            return if (expires > 0 && token != null) {
                Log.i("Authorize", "Received an access Token. It will expires in $expires secs")
                linkedinActivity.token = token
                // The expiry is stored as an absolute time, not a duration. For example,
                // expires_in 3600 received at 12:00 is saved as 13:00 in epoch millis under
                // "expires".
                val c = Calendar.getInstance()
                c.add(Calendar.SECOND, expires)

                status = true
                val time = c.timeInMillis
                val sharedPref = linkedinActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putLong("expires", time)
                editor.putString("accessToken", token)
                // commit() writes synchronously on this background thread, so the preferences are
                // saved before onPostExecute runs.
                editor.commit()
                status
            } else {
                status
            }
        } else {
            return false
        }
    }

    override fun onPostExecute(status: Boolean?) {
        if (status!!) {
            linkedinActivity.getEmailInfo(linkedinActivity.token, linkedinActivity)
        }
    }
}
