package com.lorvidex.eventlive

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.fragments.LoadingFragment
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.DeepLink
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.io.File

/**
 * Runs the app as Android would, against the stand-in server reset to stubs/seed.json for each
 * test: launch, wait for the screen, tap, type, and read the server's store.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private val controllers = mutableListOf<ActivityController<*>>()
    private val http = OkHttpClient()

    @Before
    fun startServer() {
        StubServer.start(File("stubs/seed.json"))
        // Android's VM name, by which Retrofit delivers its callbacks on the main thread as on a device.
        System.setProperty("java.vm.name", "Dalvik")
        // the manifest's normal permissions, which Android grants at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        UKConfig.config = UKConfig()
        UKUser.mainUser = UKUser.anonymousUser.copy()
        XConfigStatic.context = null
        XConfigStatic.currentApp = null
        XConfigStatic.fromMultipleApp = false
        LoadingFragment.loaded = false
        DeepLink.actionWait.clear()
    }

    @After
    fun stopActivities() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }

    /** Starts an activity and keeps it until the test ends. */
    protected fun <T : Activity> start(type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type).setup().also { controllers += it }

    /** Starts the activity that [from] asked Android for last (startActivity or ForResult), and keeps it. */
    protected fun started(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { controllers += it }.get()
    }

    /**
     * Launches the app and waits for its home screen; with a token, as the user whose login the
     * app saved (seed: ADMIN = Alice, state 3; MEMBER = Bruno, state 2).
     */
    protected fun launch(token: String? = null): MainActivity {
        token?.let { prefs().edit().putString("authToken", it).commit() }
        val activity = start(MainActivity::class.java).get()
        waitUntil { LoadingFragment.loaded && activity.findViewById<View>(R.id.item_view) != null }
        return activity
    }

    /** The app's own preferences (saved login, first launch). */
    protected fun prefs(): SharedPreferences =
        RuntimeEnvironment.getApplication().run { getSharedPreferences(packageName, Context.MODE_PRIVATE) }

    protected fun nav(activity: FragmentActivity): NavController = Navigation.findNavController(activity, R.id.nav_host_fragment)

    /** The fragment the navigation host shows. */
    protected fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** Runs the main looper until [done] holds; network answers arrive on other threads meanwhile. */
    protected fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** The texts of the shown text views of [view]'s tree, in layout order. */
    protected fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The shown view whose text is [text]. */
    protected fun viewWithText(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * The shown view of [root] with [text]. A list may still be loading, or its rows may be rebound and grow
     * after a scroll: until [text] shows, this waits and scrolls the shown lists of [root] through again.
     */
    protected fun find(root: View, text: String): View {
        var found: View? = null
        try {
            waitUntil { found = viewWithText(root, text) ?: lists(root).firstNotNullOfOrNull { scrollAlong(it, root, text) }; found != null }
        } catch (e: AssertionError) {
            throw AssertionError("no \"$text\" in ${texts(root)}")
        }
        return found!!
    }

    /** The shown lists of [root]'s tree (not the lists inside their rows). */
    private fun lists(root: View): List<RecyclerView> = when {
        !root.isShown -> emptyList()
        root is RecyclerView -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { lists(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Scrolls [list] item by item until a view of [root] with [text] shows, and returns it. */
    private fun scrollAlong(list: RecyclerView, root: View, text: String): View? {
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            viewWithText(root, text)?.let { return it }
            list.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewWithText(root, text)
    }

    /** The list row (the child of its RecyclerView) that shows [text]. */
    protected fun row(activity: Activity, text: String): View {
        var view: View = find(activity.window.decorView, text)
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** Taps the shown view with [text], or the nearest clickable parent. */
    protected fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** Taps the shown view with [text] in [root] (a dialog's window, …), or its nearest clickable parent. */
    protected fun tap(root: View, text: String) {
        var view: View? = find(root, text)
        while (view != null && !view.isClickable) view = view.parent as? View
        (view ?: throw AssertionError("\"$text\" is not clickable")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scrolls the shown list [listId] of [activity] item by item until a view with [text] shows (rows may still be loading). */
    protected fun scrollTo(activity: Activity, text: String, listId: Int = R.id.item_view) = waitUntil {
        scrollAlong(activity.findViewById(listId), activity.window.decorView, text) != null
    }

    /** A collection of the server's store, e.g. "stats" or "objects/ukEvent". */
    protected fun store(collection: String): JsonArray = admin("GET", "/store/$collection").asJsonArray

    /** The informations of the object [id] of a collection of the server's store. */
    protected fun informations(collection: String, id: String): JsonObject =
        admin("GET", "/store/$collection/$id").asJsonObject["informations"].asJsonObject

    /** The stats of [type] the server has received. */
    protected fun stats(type: String) = store("stats").map { it.asJsonObject }.filter { it["type"].asString == type }

    companion object {
        const val ADMIN = "token-admin-alice"
        const val MEMBER = "token-member-bruno"
        /** The seed's users: Alice (admin), Bruno (member), Chloé (pending). */
        const val ALICE = "650000000000000000000b01"
        const val BRUNO = "650000000000000000000b02"
        const val CHLOE = "650000000000000000000b03"
    }

    protected fun admin(method: String, path: String, body: String? = null): JsonElement {
        val request = Request.Builder().url("https://stub-admin.example$path")
            .method(method, body?.let { RequestBody.create(MediaType.parse("application/json"), it) }).build()
        return http.newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()) }
    }
}
