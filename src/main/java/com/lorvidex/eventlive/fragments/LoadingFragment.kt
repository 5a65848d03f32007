/*
 * Boots the app. onActivityCreated first stores the application context in XConfigStatic,
 * UKLocalizationManager and DeepLink, then hands loadConfig to two XConfigStatic lookups in turn
 * before falling back to the switcher. loadConfig downloads on an OkHttp worker thread and returns
 * to the main looper before touching views. onConfig chains three callbacks in order: the
 * translation reload, then login restore, then firstLaunch and openHome. The results end up in
 * shared statics (UKConfig.config, UKUser.mainUser and the companion flag loaded) and in the
 * preferences file named after the package.
 */
package com.lorvidex.eventlive.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.activities.UsekeyActivity
import com.lorvidex.eventlive.modules.usekey.objects.Applications
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.DeepLink
import com.lorvidex.eventlive.utils.ThemeColors
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.getMetaData
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The first screen: finds the app (the manifest's ApiKey, else the one chosen in the app
 * switcher), downloads its config, applies its colours, loads its translations, restores the saved
 * login, then opens home. An app or config that can't be had is told on the screen.
 */
class LoadingFragment : Fragment() {

    private lateinit var message: TextView

    /**
     * The layout is built in code: a centred spinner with the message text stacked over it, hidden
     * until showError.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        message = TextView(context).apply { gravity = Gravity.CENTER; visibility = View.GONE }
        return FrameLayout(context).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The application context is stored rather than the activity, because it outlives this
        // screen.
        val context = requireContext().applicationContext
        XConfigStatic.setContext(context)
        UKLocalizationManager.appcontext = context
        DeepLink.appcontext = context

        XConfigStatic.searchFromAPIKey(XConfigStatic.apiKey, ::loadConfig) {
            XConfigStatic.asCurrent(::loadConfig) { openSwitcher() }
        }
    }

    /**
     * No app found: the app switcher is opened to choose one by invitation code (in the switcher
     * itself, the error is shown).
     */
    private fun openSwitcher() {
        // The switcher is only launched from an attached fragment, and never from inside
        // UsekeyActivity itself.
        if (!isAdded || activity is UsekeyActivity) return showError()
        // onActivityResult ignores both the request code and the result code, so any return from
        // the switcher, even a cancel, retries asCurrent.
        startActivityForResult(Intent(requireContext(), UsekeyActivity::class.java), 0)
    }

    /**
     * Back from the switcher: loads the app chosen there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        XConfigStatic.asCurrent(::loadConfig) { showError() }
    }

    private fun loadConfig(app: Applications?) {
        val link = app?.informations?.configLink
        // A null app, missing informations or an empty link all end in the error text.
        if (link.isNullOrEmpty()) return showError()
        // If the fragment has lost its context, the method returns silently and no error is shown.
        val branchKey = getMetaData(context ?: return, "io.branch.sdk.BranchKey")
        // OkHttp runs both callbacks on a worker thread, which is why every UI step below goes
        // through mainThread.
        OkHttpClient().newCall(Request.Builder().url(link).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainThread { showError() }
            }

            override fun onResponse(call: Call, response: Response) {
                // string() consumes the response body, so it is read exactly once and reused for
                // both decodings.
                val body = response.body()?.string()
                val config = try {
                    // A non-2xx status, a null body or any parse failure, whether in the
                    // serializer or in JSONObject, yields null and so the error text. On success
                    // the config also keeps the raw JSON and both keys.
                    if (response.isSuccessful && body != null) json.decodeFromString(UKConfig.serializer(), body).apply {
                        dic = JSONObject(body)
                        apiKey = XConfigStatic.apiKey
                        this.branchKey = branchKey
                    } else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                mainThread { if (config == null) showError() else onConfig(config) }
            }
        })
    }

    private fun onConfig(config: UKConfig) {
        UKConfig.config = config
        // With no mainColor, or no activity, the theme colour is left unchanged.
        config.mainColor?.let { color -> activity?.let { ThemeColors.setNewThemeColor(it, color) } }
        UKLocalizationManager.reloadAll {
            restoreLogin {
                firstLaunch()
                openHome()
            }
        }
    }

    private fun restoreLogin(then: () -> Unit) {
        val context = context ?: return
        val token = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getString("authToken", null)
        if (token.isNullOrEmpty()) return then()
        // The failure callback also calls then, so a rejected or expired token still opens home,
        // with no signed-in user.
        UKUserService.signinByAuthToken(token, { user ->
            UKUser.mainUser = user
            UKUser.mainUser.initGroups()
            then()
        }, { then() })
    }

    private fun firstLaunch() {
        val context = context ?: return
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // The flag defaults to false, so the stat is sent on the first run only. After that the
        // flag is saved as true.
        if (!prefs.getBoolean(FIRST_LAUNCH, false)) {
            UKStats.firstLaunch(FIRST_LAUNCH)
            prefs.edit().putBoolean(FIRST_LAUNCH, true).apply()
        }
    }

    private fun openHome() {
        // A detached fragment can't reach its NavController, so navigation is skipped.
        if (!isAdded) return
        (activity as? NavBarActivity)?.apply {
            updateNavBar()
            findViewById<View>(R.id.navigation)?.visibility = View.VISIBLE
        }
        loaded = true
        // popUpTo with inclusive true removes this loading screen from the back stack, so Back
        // from home does not return to it.
        findNavController().navigate(R.id.homeFragment, null, NavOptions.Builder().setPopUpTo(R.id.loadingFragment, true).build())
    }

    private fun showError() {
        if (!isAdded) return
        message.text = getString(R.string.loading_error)
        message.visibility = View.VISIBLE
    }

    private fun mainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        private const val FIRST_LAUNCH = "firstLaunch"
        /**
         * ignoreUnknownKeys lets the config JSON carry fields that UKConfig does not declare
         * without failing the decode.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Set once an app has been loaded and home opened.
         */
        var loaded = false
    }
}
