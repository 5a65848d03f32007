/*
 * Signs in through three steps: the WebView loads the authorization page, shouldOverrideUrlLoading
 * catches the redirect and pulls out the token, and getEventBriteInfo fetches the profile with
 * OkHttp and hands it to UKUserService.signinByEventBrite. onCreate and the WebView client share
 * webView and pd. Only a successful sign-in sets RESULT_OK; every other path just calls finish(),
 * leaving the default cancelled result.
 */
package com.lorvidex.eventlive.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKStats
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * EventBrite sign-in, started by LoginFragment for result EVENTBRITE_REQUEST_CODE. The
 * EventBrite page runs in a WebView (client-side OAuth flow: the access token comes back in the
 * redirect's fragment); the EventBrite user (/v3/users/me/) is then sent to the users back end,
 * whose user becomes the main user. Like LinkedinActivity, it finishes by itself.
 */
class EventBriteActivity : AppCompatActivity() {

    private var webView: WebView? = null

    private var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must hold a WebView with id main_activity_web_view, or the cast on the next
        // statement throws.
        setContentView(R.layout.connect_linkedin_fragment)

        webView = findViewById<View>(R.id.main_activity_web_view) as WebView
        webView!!.requestFocus(View.FOCUS_DOWN)

        // Stays up from before the first load until onPageFinished; the isShowing check keeps
        // later pages from dismissing it again.
        pd = ProgressDialog.show(this, "", getString(R.string.loading), true)

        webView!!.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
            }

            // Both branches return true, so the WebView never loads on its own: other urls go
            // through loadUrl, and the redirect itself is never requested.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith(REDIRECT_URI)) {
                    // "…#access_token=…&token_type=bearer"; no token means the user refused.
                    val token = Uri.parse(url).encodedFragment?.let { Uri.Builder().encodedQuery(it).build().getQueryParameter(ACCESS_TOKEN) }
                    // A redirect with no fragment makes encodedFragment null, so token is null and
                    // this branch runs.
                    if (token.isNullOrEmpty()) {
                        Log.i("Authorize", "The user doesn't allow authorization.")
                        finish()
                        return true
                    }
                    // The activity stays open until this request's callbacks call finish().
                    getEventBriteInfo(token)
                } else {
                    webView!!.loadUrl(url)
                }
                return true
            }
        }

        // response_type=token asks for the token in the redirect's fragment; the client id is read
        // by getMetaData under "EventBrite_public", and both values are url-encoded.
        webView!!.loadUrl(AUTHORIZATION_URL + "?response_type=token&client_id=" + Uri.encode(getMetaData(this, "EventBrite_public")) + "&redirect_uri=" + Uri.encode(REDIRECT_URI))
    }

    fun getEventBriteInfo(token: String) {
        val request = Request.Builder()
            .url(USER_URL)
            .get()
            .addHeader("Authorization", "Bearer $token")
            .build()
        // enqueue runs the callbacks on an OkHttp thread, not the main thread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                finish()
            }

            override fun onResponse(call: Call, response: Response) {
                // With no body, null.toString() gives "null", and JSONObject("null") then throws,
                // which ends in finish().
                val res = response.body()?.string().toString()
                if (!response.isSuccessful) {
                    finish()
                    return
                }
                // The catch calls finish() and returns from onResponse, so signinByEventBrite is
                // never called with unparsable JSON.
                UKUserService.signinByEventBrite(try { JSONObject(res) } catch (exception: Exception) { finish(); return }, { user ->
                    UKStats.sendStats("LOGIN", "eventbrite")
                    // mainUser must be set before initGroups, which is called on it; the broadcast
                    // then tells listeners the user info changed.
                    UKUser.mainUser = user
                    UKUser.mainUser.initGroups()
                    LocalBroadcastManager.getInstance(applicationContext)
                        .sendBroadcast(Intent(BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED))
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    // Sign-in failure closes the activity without a result.
                    finish()
                })
            }
        })
    }

    companion object {
        private const val AUTHORIZATION_URL = "https://www.eventbrite.com/oauth/authorize"
        private const val USER_URL = "https://www.eventbriteapi.com/v3/users/me/"
        /**
         * The same constant is sent as redirect_uri and used as the prefix that marks the
         * redirect, so the two always match.
         */
        private const val REDIRECT_URI = "http://localhost:3000"
        private const val ACCESS_TOKEN = "access_token"
    }
}
