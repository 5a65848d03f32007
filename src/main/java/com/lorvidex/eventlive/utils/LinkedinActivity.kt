/*
 * Signs a user in with LinkedIn through the OAuth 2.0 authorization-code flow inside a WebView,
 * then builds the app's user from the LinkedIn profile. onCreate loads the authorization page, and
 * its WebViewClient catches the redirect to REDIRECT_URI, checks the state value, reads the code
 * and passes the token-request URL to PostRequestAsyncTask. getEmailInfo and getLinkedinInfo form
 * a chain: the email lookup always ends by calling the profile lookup, with an empty email if it
 * failed. The profile JSON and that email go to UKUserService.signinByLinkedin, and on success
 * missing names and email are filled in, UKUser.mainUser is saved and the activity finishes.
 * Failed redirect checks and failures in getLinkedinInfo finish the activity as well.
 */
package com.lorvidex.eventlive.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.storage.FirebaseStorage
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKStats
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class LinkedinActivity : AppCompatActivity() {

    private var webView: WebView? = null

    private var pd: ProgressDialog? = null

    // name of the intent returned
    private var resultIntent: Intent? = null
    var token: String = ""



    /**
     * The WebViewClient is installed before the first loadUrl at the end, so the very first
     * navigation, including an immediate redirect, already goes through the interception below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.connect_linkedin_fragment)

        // The WebView takes focus so the login form on the page can receive keyboard input.
        webView = findViewById<View>(com.lorvidex.capindustrie.R.id.main_activity_web_view) as WebView
        webView!!.requestFocus(View.FOCUS_DOWN)

        // Indeterminate and cancelable, this dialog covers the WebView until the first page
        // finishes loading.
        pd = ProgressDialog.show(this, "", getString(R.string.loading), true)

        webView!!.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                // pd is set once and never cleared, so the isShowing check makes every later page
                // finish a no-op.
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
            }

            // Returning true on every path means the WebView never navigates on its own. Ordinary
            // URLs are loaded explicitly in the else branch, and the redirect URL is never fetched
            // at all.
            override fun shouldOverrideUrlLoading(view: WebView, authorizationUrl: String): Boolean {
                if (authorizationUrl.startsWith(REDIRECT_URI)) {
                    Log.i("Authorize", "")
                    val uri = Uri.parse(authorizationUrl)

                    val stateToken = uri.getQueryParameter(STATE_PARAM)
                    // A missing state parameter or one that differs from STATE ends the activity
                    // without setResult, so the caller receives RESULT_CANCELED.
                    if (stateToken == null || stateToken != STATE) {
                        Log.e("Authorize", "State token doesn't match")
                        finish()
                        return true
                    }

                    val authorizationToken = uri.getQueryParameter(RESPONSE_TYPE_VALUE)
                    // No code parameter means authorization was not granted. The activity finishes
                    // with RESULT_CANCELED.
                    if (authorizationToken == null) {
                        Log.i("Authorize", "The user doesn't allow authorization.")

                        finish()
                        return true
                    }
                    Log.i("Authorize", "Auth token received")

                    // The one-time code is turned into the token-request URL and passed, together
                    // with this activity, to PostRequestAsyncTask.
                    val accessTokenUrl = getAccessTokenUrl(authorizationToken)
                    //Let's get the access token
                    PostRequestAsyncTask(this@LinkedinActivity).execute(accessTokenUrl)

                } else {
                    Log.i("Authorize", "Redirecting to: $authorizationUrl")
                    // Loaded by hand because returning true above cancels the WebView's own
                    // navigation for this URL.
                    webView!!.loadUrl(authorizationUrl)

                }
                return true
            }
        }

        // The getter rebuilds the URL on each access. It requests the profile and email scopes
        // that match the two API lookups in getLinkedinInfo and getEmailInfo.
        val authorizationUrl = this.authorizationUrl
        Log.i("Authorize", "Loading Auth Url: $authorizationUrl")
        webView!!.loadUrl(authorizationUrl)

    }

    /**
     * This is the only path shown that sets RESULT_OK. infos travels to the caller under the extra
     * key "101".
     */
    fun endLogin(infos: String) {

        resultIntent = Intent()
        resultIntent!!.putExtra("101", infos)

        setResult(Activity.RESULT_OK, resultIntent)

        finish()
    }

    /**
     * Returns true without inflating anything, so the options menu stays empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Method that generates the url for get the access token from the Service
     */
    private fun getAccessTokenUrl(authorizationToken: String): String {
        return (ACCESS_TOKEN_URL + QUESTION_MARK
                + GRANT_TYPE_PARAM + EQUALS + GRANT_TYPE
                + AMPERSAND + RESPONSE_TYPE_VALUE + EQUALS + authorizationToken
                + AMPERSAND + CLIENT_ID_PARAM + EQUALS + API_KEY
                + AMPERSAND + REDIRECT_URI_PARAM + EQUALS + REDIRECT_URI
                + AMPERSAND + SECRET_KEY_PARAM + EQUALS + SECRET_KEY)
    }

    /**
     * Method that generates the url for the authorization page of the Service
     */
    private val authorizationUrl: String
        get() = (AUTHORIZATION_URL + QUESTION_MARK
                + RESPONSE_TYPE_PARAM + EQUALS + RESPONSE_TYPE_VALUE
                + AMPERSAND + CLIENT_ID_PARAM + EQUALS + API_KEY
                + AMPERSAND + STATE_PARAM + EQUALS + STATE
                + AMPERSAND + "scope=r_liteprofile,r_emailaddress"
                + AMPERSAND + REDIRECT_URI_PARAM + EQUALS + REDIRECT_URI)

    /**
     * The request runs asynchronously on OkHttp's thread. Each outcome of the callback calls
     * getLinkedinInfo exactly once, so the sign-in goes ahead even when no email is found.
     */
    fun getEmailInfo(token: String, linkedinActivity: LinkedinActivity) {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://api.linkedin.com/v2/emailAddress?q=members&projection=(elements*(handle~))")
            .get()
            .addHeader("Authorization", "Bearer " + token)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                getLinkedinInfo(token, linkedinActivity, "")
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body becomes the text "null", which JSONObject rejects. That case,
                // like any non-JSON reply, lands in the catch below and continues with an empty
                // email.
                val res = response.body()?.string().toString()
                val emailJson = try { JSONObject(res) } catch (exception: Exception) { getLinkedinInfo(token, linkedinActivity, ""); return }
                var elements : JSONArray? = try {emailJson.get("elements") as? JSONArray?} catch (exception : Exception) { null }
                if (elements != null && elements.length() > 0) {
                    // Takes the last entry of "elements". Its "handle~" object must hold a string
                    // "emailAddress", and any missing or mistyped level falls through to the
                    // empty-email call at the end.
                    val el0 = elements.getJSONObject(elements.length() - 1)
                    val handle= try {el0.get("handle~") as? JSONObject}catch (exception : Exception) { null }
                    if (handle != null) {
                        val email = try {handle.get("emailAddress") as? String} catch (exception : Exception) { null }
                        if (email != null) {
                            getLinkedinInfo(token, linkedinActivity, email)
                            return
                        }
                    }
                }
                getLinkedinInfo(token, linkedinActivity, "")
            }
        })
    }

    /**
     * The profile request is authorized with the same bearer token. A network failure or an
     * unparsable body finishes the activity without a result.
     */
    fun getLinkedinInfo(token: String, linkedinActivity: LinkedinActivity, email : String) {

        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://api.linkedin.com/v2/me?projection=(id,firstName,lastName,profilePicture(displayImage~:playableStreams))")
            .get()
            .addHeader("Authorization", "Bearer " + token)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                finish()
            }

            override fun onResponse(call: Call, response: Response) {
                val res = response.body()?.string().toString()
                val resultJson = try { JSONObject(res) } catch (exception: Exception) { finish(); return }
                // The email is added, possibly as "", so signinByLinkedin and the fallbacks below
                // read it from the same JSON as the profile fields.
                resultJson.put("emailAddress", email)
                // The first lambda receives the signed-in user, or null. The second handles
                // failure by logging and finishing.
                UKUserService.signinByLinkedin(resultJson, { mainUser ->
                    if (mainUser != null) {
                        UKStats.sendStats("LOGIN", "linkedin")
                        val firstName = try {
                            mainUser.informations?.get("firstName") as? String
                        } catch (exception: Exception) {
                            null
                        }
                        // Only a firstName that is not already a string in informations is
                        // replaced. The value comes from firstName.localized, where the code takes
                        // the first key's value, so {"localized":{"en_US":"V"}} gives "V".
                        if (firstName == null) {
                            val firstNameJson =
                                try {
                                    resultJson.get("firstName") as? JSONObject
                                } catch (exception: Exception) {
                                    null
                                }
                            if (firstNameJson != null) {
                                val localizedJson = try {
                                    firstNameJson.get("localized") as? JSONObject
                                } catch (exception: Exception) {
                                    null
                                }
                                if (localizedJson != null) {
                                    try {
                                        // An empty localized object makes keys().next() throw. The
                                        // catch logs it and leaves firstName unset.
                                        val fname : String? = localizedJson.getString(localizedJson.keys().next())
                                        mainUser.informations?.put("firstName", fname ?: "")
                                    } catch (e: Exception) {
                                        Log.d("OK", "errror")
                                    }
                                }
                            }
                        }

                        val lastName = try {
                            mainUser.informations?.get("lastName") as? String
                        } catch (exception: Exception) {
                            null
                        }
                        // Same fallback as for firstName, read from lastName.localized and using
                        // the first key's value.
                        if (lastName == null) {
                            val lastNameJson =
                                try {
                                    resultJson.get("lastName") as? JSONObject
                                } catch (exception: Exception) {
                                    null
                                }
                            if (lastNameJson != null) {
                                val localizedJson = try {
                                    lastNameJson.get("localized") as? JSONObject
                                } catch (exception: Exception) {
                                    null
                                }
                                if (localizedJson != null) {
                                    try {
                                        val lname : String? = localizedJson.getString(localizedJson.keys().next())
                                        mainUser.informations?.put("lastName", lname ?: "")
                                    } catch (e: Exception) {
                                        Log.d("OK", "errror")
                                    }
                                }
                            }
                        }

                        val profileImage = try {
                            mainUser.informations?.get("linkLinkedin") as? String
                        } catch (exception: Exception) {
                            null
                        }
                        val mainEmail = try {
                            mainUser.informations?.get("email") as? String
                        } catch (exception: Exception) {
                            null
                        }
                        // The fallback reads the emailAddress put at the top. When getEmailInfo
                        // found nothing, it stores an empty string as email.
                        if (mainEmail == null) {
                            val emailJson = try {
                                resultJson.get("emailAddress") as? String
                            } catch (exception: Exception) {
                                null
                            }
                            if (emailJson != null) {
                                mainUser.informations?.put("email", emailJson)
                            }
                        }

                        // The user is assigned globally before saving. initGroups, the local
                        // broadcast and finish run only inside the save callback, so the activity
                        // stays open until the save reports back.
                        UKUser.mainUser = mainUser
                        UKUser.mainUser.save {
                            UKUser.mainUser.initGroups()
                            // Any exception from the broadcast is swallowed so that finish below
                            // still runs.
                            try {
                                applicationContext?.let {
                                    val intent = Intent(BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED)
                                    LocalBroadcastManager.getInstance(it)
                                        .sendBroadcast(intent)
                                }
                            } catch (exception: Exception) {

                            }
                            finish()
                        }


                    }
                    // A null user from signinByLinkedin ends the activity without a result.
                    if (mainUser == null) {
                        finish()
                    }

                }, {
                    Log.d("Ok", "ok")
                    finish()
                })
            }
        })
    }

    /**
     * The bitmap is compressed at JPEG quality 100 into memory and stored at the bucket root under
     * a random "<uuid>_photo.jpg" name. The callback, if any, receives the download URL.
     */
    fun uploadBitmap(bitmap: Bitmap, callback: ((Uri) -> Unit)? = null) {

        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference

        val random = UUID.randomUUID().toString()
        var ref = storageRef.child("${random}_photo.jpg")

        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val data = baos.toByteArray()

        ref.putBytes(data).addOnSuccessListener { taskSnapshot ->
            if (ref.downloadUrl.isComplete) {
                // If the URL task has already completed, its result is used at once. Otherwise the
                // callback waits for success, so a failed URL lookup never invokes it.
                ref.downloadUrl.result?.let {
                    callback?.invoke(it)
                }
            } else {
                ref.downloadUrl.addOnSuccessListener { uri ->
                    callback?.invoke(uri)
                }
            }
        }.addOnFailureListener {
            // An upload failure is only printed. The callback is not called in that case.
            it.printStackTrace()
        }
    }

    companion object {

        // ///////////////////////////////////////////////////////////////////////
        // ////////////// THE APP'S LINKEDIN CLIENT (XConfigStatic) ///////////////
        // ///////////////////////////////////////////////////////////////////////
        val SECRET_KEY : String
            get() = XConfigStatic.linkedinClientSecret

        /**
         * API_KEY is the client_id in both URLs. Like SECRET_KEY it is a getter, so XConfigStatic
         * is read again each time a URL is built.
         */
        val API_KEY : String
            get() = XConfigStatic.linkedinClientId


        // ///////////////////////////////////////////////////////////////////////
        private val STATE = "E3ZYKMJT6H2yP4z"
        /**
         * shouldOverrideUrlLoading matches redirects against this value as a prefix, and both URLs
         * send it. In OAuth 2.0 the token request's redirect_uri must match the one in the
         * authorization request.
         */
        private val REDIRECT_URI = "http://localhost:3000"

        // ///////////////////////////////////////////////////////////////////////
        // ////////////////////// CONSTANTS ///////////////////////////////////////
        // ///////////////////////////////////////////////////////////////////////
        private val AUTHORIZATION_URL = "https://www.linkedin.com/uas/oauth2/authorization"
        /**
         * The code and the client secret are sent to this endpoint as query parameters by
         * getAccessTokenUrl.
         */
        private val ACCESS_TOKEN_URL = "https://www.linkedin.com/uas/oauth2/accessToken"
        private val RESPONSE_TYPE_PARAM = "response_type"
        /**
         * Used both as the response_type value and as the name of the code parameter in the
         * redirect and the token URL, so changing it affects all three.
         */
        private val RESPONSE_TYPE_VALUE = "code"
        private val CLIENT_ID_PARAM = "client_id"
        private val STATE_PARAM = "state"
        private val REDIRECT_URI_PARAM = "redirect_uri"
        private val GRANT_TYPE_PARAM = "grant_type"
        private val GRANT_TYPE = "authorization_code"
        private val SECRET_KEY_PARAM = "client_secret"
        private val QUESTION_MARK = "?"
        private val AMPERSAND = "&"
        private val EQUALS = "="
    }

}
