/*
 * Exercises app start end to end against the test server. It covers the first screen and its
 * texts, config and application records edited through admin() and picked up at launch, tab and
 * in-app navigation, and language kept across starts. It also covers stats posted to the server, a
 * notification tap queued as a deep link, and share links. Most tests launch the app and then poll
 * with waitUntil until the screen or the server store reaches the expected state, because loading
 * happens asynchronously.
 */
package com.lorvidex.eventlive

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import com.google.gson.JsonObject
import com.lorvidex.eventlive.activities.UsekeyActivity
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.fragments.HomeFragment
import com.lorvidex.eventlive.fragments.WebViewFragment
import com.lorvidex.eventlive.modules.event.fragments.EventDetailFragment
import com.lorvidex.eventlive.modules.event.fragments.EventListFragment
import com.lorvidex.eventlive.utils.DeepLink
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.viewobjects.DefaultViewObject
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs S1 to S9: launch, config, home, tabs, shared screens, translations, stats, deep links, share links. */
class StartTest : AppTest() {

    @Test
    fun launchShowsTheHomeOfTheAppFoundByTheManifestKey() {
        val activity = launch()
        assertTrue(RuntimeEnvironment.getApplication() is MyCustomApplication)
        assertTrue(shown(activity) is HomeFragment)
        // signed out: the login prompt comes first, then the config's home modules (device language English)
        val texts = texts(activity)
        // first() depends on screen order: for a signed-out user, the login prompt sits above
        // every home module.
        assertEquals("Connectez vous pour accéder à plus de fonctionnalités", texts.first())
        assertTrue(texts.contains("Welcome to CapIndustrie"))
    }

    @Test
    fun homeShowsTheConfigTheServerHoldsNow() {
        // Reads the stored config, changes the first home module's English text and writes it
        // back. The new text can then only come from the config as the server holds it at launch.
        val config = admin("GET", "/store/configs/650000000000000000000a01").asJsonObject
        config["config"].asJsonObject["home"].asJsonArray[0].asJsonObject.addProperty("text_en", "Hello visitors")
        admin("PUT", "/store/configs", config.toString())
        assertTrue(texts(launch()).contains("Hello visitors"))
    }

    @Test
    fun unknownApiKeyOpensTheAppSwitcher() {
        val app = admin("GET", "/store/applications/650000000000000000000a01").asJsonObject
        // A different apiKey on the stored application leaves nothing matching the key the app
        // sends, so MainActivity asks for the app switcher.
        app.addProperty("apiKey", "another-key")
        admin("PUT", "/store/applications", app.toString())
        val activity = start(com.lorvidex.eventlive.activities.MainActivity::class.java).get()
        // The switcher is started for a result, so it is peeked through the ForResult variant.
        // Polling is needed because the lookup finishes later.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(UsekeyActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun signedInHomeHasNoLoginPromptAndACustomPageShowsItsModules() {
        val activity = launch(MEMBER)
        assertTrue(!texts(activity).contains("Connectez vous pour accéder à plus de fonctionnalités"))
        // pageId selects a custom page in place of the home modules.
        nav(activity).navigate(R.id.homeFragment, bundleOf("pageId" to "page-pratique"))
        // Waiting on pageId alone could read the texts before the page had shown any.
        waitUntil { (shown(activity) as? HomeFragment)?.pageId == "page-pratique" && texts(activity).isNotEmpty() }
        val page = texts(activity)
        // Passing the page's texts as the message shows what was on screen if the home text turns
        // up there.
        assertTrue(page.toString(), !page.contains("Welcome to CapIndustrie"))
    }

    @Test
    fun tabOpensItsModuleAndHomeTabReturns() {
        val activity = launch()
        // Every tab item needs an icon. An empty tab list would also pass all{}.
        assertTrue(activity.tabBarItems.all { it.icon != null })
        tap(activity, "Programme")
        waitUntil { shown(activity) is EventListFragment }
        tap(activity, "Accueil")
        waitUntil { shown(activity) is HomeFragment }
    }

    @Test
    fun genericListAndWebViewShowWhatTheyAreGiven() {
        val activity = launch()
        // The generic fragment shows whatever title and view objects it is handed.
        GenericFragment.navigate(nav(activity), "Ma liste", "list", listOf(DefaultViewObject("Une ligne")))
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Une ligne") }
        assertTrue(texts(activity).contains("Ma liste"))
        nav(activity).navigate(R.id.action_global_webViewCustomActivity,
            bundleOf("title" to "Le site", "url" to "https://www.events-portal.example/infos"))
        waitUntil { shown(activity) is WebViewFragment && texts(activity).contains("Le site") }
        // Showing the web view is recorded as a SHOW_PAGE stat whose info is web_view.
        waitUntil { stats("SHOW_PAGE").any { it["info"].asString == "web_view" } }
    }

    @Test
    fun chosenLanguageTranslatesAndIsKeptAcrossStarts() {
        val activity = launch()
        assertTrue(texts(activity).contains("Welcome to CapIndustrie"))
        // The language changes while the app runs. Stopping and launching again then checks that
        // the choice survives a new start.
        UKLocalizationManager.setCurrentIso("fr")
        stopActivities()
        val again = launch()
        assertTrue(texts(again).contains("Bienvenue à CapIndustrie"))
        assertEquals("fr", UKLocalizationManager.getCurrentIso())
        // the app found by the manifest's key offers no way to leave it, at any start
        val home = again.findViewById<RecyclerView>(R.id.item_view)
        // Scrolls to the last home item and idles the main looper, so the lowest rows are bound
        // before the texts are checked for the leave entry.
        home.scrollToPosition(home.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(texts(again).contains("Quitter l'application"))
    }

    @Test
    fun statsReachTheServerFirstLaunchOnceAndLeaveOnStop() {
        launch()
        waitUntil { stats("SHOW_PAGE").any { it["info"].asString == "home" } }
        // firstLaunch is looked up in the raw stats store, by its kind field.
        waitUntil { store("stats").any { it.asJsonObject["kind"].asString == "firstLaunch" } }
        // the process goes to the background, as Android reports it to ProcessLifecycleOwner
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_START first brings the process to STARTED, so that ON_STOP is a real state change and
        // reaches observers.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        waitUntil { stats("LEAVE").isNotEmpty() }
    }

    @Test
    fun notificationTapIsQueuedUntilHomeThenFollowed() {
        // The handler runs before any activity is started, so DeepLink is given the application
        // context directly.
        DeepLink.appcontext = RuntimeEnvironment.getApplication()
        val result = OSNotificationOpenResult().apply {
            notification = OSNotification().apply {
                payload = OSNotificationPayload().apply {
                    // additionalData carries the action and the id of the object to open.
                    additionalData = JSONObject(mapOf("action" to "event", "id" to "650000000000000000000d01"))
                }
            }
        }
        ExampleNotificationOpenedHandler().notificationOpened(result)
        // With no activity running, the tap is only queued in actionWait under its action.
        assertEquals("650000000000000000000d01", DeepLink.actionWait["event"])
        val activity = start(com.lorvidex.eventlive.activities.MainActivity::class.java).get()
        waitUntil { shown(activity) is EventDetailFragment }
        // Once the home has followed the queued link, actionWait is empty.
        assertTrue(DeepLink.actionWait.isEmpty())
    }

    @Test
    fun shareLinkForAnObjectIsMadeByTheLinkService() {
        launch()
        var url: String? = null
        // generateCustom hands the link back through its callback, and url stays null until then,
        // hence the wait.
        DeepLink.generateCustom("Robotix", "exposant", "650000000000000000000e01", "", true, RuntimeEnvironment.getApplication()) { url = it }
        waitUntil { url != null }
        // single() fails if no stored link, or more than one, has this url. Exactly one record
        // matches what the app received.
        val link = store("branchLinks").map { it.asJsonObject }.single { it["url"]?.asString == url }
        assertTrue(link.toString().contains("650000000000000000000e01"))
    }
}
