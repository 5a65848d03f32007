/*
 * Drives the flavour's own screens as the member or the admin against the test server. It covers
 * the agenda strip, list and page with join, leave and share, and the article strip and list
 * opening a web view. It also covers the member card that only some users see, and the app
 * switcher reached when the manifest's key finds no app. Assertions read the server store through
 * store() and the switcher's shared preferences, so each tap is checked against persisted state as
 * well as the screen.
 */
package com.lorvidex.eventlive.capindustrie

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.activities.UsekeyActivity
import com.lorvidex.eventlive.applications.capindustrie.modules.fragments.CapIndustrieAgendaFragment
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.fragments.HomeFragment
import com.lorvidex.eventlive.fragments.LoadingFragment
import com.lorvidex.eventlive.fragments.WebViewFragment
import com.lorvidex.eventlive.modules.usekey.fragments.UsekeyAddAppByCode
import com.lorvidex.eventlive.modules.usekey.fragments.UsekeyListApp
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs P1 to P3 (the CapIndustrie agenda, articles and member card) and K1 (the app switcher). */
class CapIndustrieTest : AppTest() {
    /**
     * The first two titles are still to come and the third has passed, which the list assertions
     * rely on.
     */
    private val agendaTitles = listOf("Atelier cobotique", "Petit-déjeuner énergie", "Visite d'usine 2020")

    /**
     * Reads the informations of every user link stored for one agenda id. Each agenda has its own
     * store.
     */
    private fun links(agenda: String) = store("objects/CILinkAgenda_$agenda").map { it.asJsonObject["informations"].asJsonObject }

    @Test
    fun agendaStripListAndPageJoinLeaveAndShare() {
        val activity = launch(MEMBER)
        // the home strip shows the site's agenda entries
        waitUntil { texts(activity).any { it in agendaTitles } }
        tap(activity, "Agenda")
        // the list keeps the entries still to come
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Petit-déjeuner énergie") }
        assertTrue(texts(activity).contains("Atelier cobotique"))
        assertFalse(texts(activity).contains("Visite d'usine 2020"))
        tap(activity, "Atelier cobotique")
        waitUntil { shown(activity) is CapIndustrieAgendaFragment && texts(activity).contains("Alice Martin") }
        // trim() makes the match ignore padding whitespace in the shown texts. containsAll ignores
        // order.
        assertTrue(texts(activity).map { it.trim() }.containsAll(listOf("Atelier cobotique",
            "mardi 12 mars | Dmonstration de robots collaboratifs : Les cobots en PME", "Inscription conseillée.", "Ils seront present", "Alice Martin")))
        // Alice is present already; Bruno joins, then leaves
        tap(activity, "Rejoindre")
        waitUntil { texts(activity).contains("Se desinscrire") }
        // The member's link for agenda 101 holds state "1" after joining and "0" after leaving.
        // single() also shows the same record is updated rather than a second one added.
        assertEquals("1", links("101").single { it["user"].asString == BRUNO }["state"].asString)
        tap(activity, "Se desinscrire")
        waitUntil { texts(activity).contains("Rejoindre") }
        assertEquals("0", links("101").single { it["user"].asString == BRUNO }["state"].asString)
        // share: a link made by the link service goes to the chooser
        tap(activity, "Partager")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The chooser wraps the share intent in EXTRA_INTENT, and the text it carries is the
        // generated link.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        val link = store("branchLinks").map { it.asJsonObject }.single { it["url"]?.asString == shared }
        // The stored link record must name both the agenda type and its id.
        assertTrue(link.toString(), link.toString().contains("CIAgenda") && link.toString().contains("101"))
    }

    @Test
    fun articleStripAndListOpenTheArticlePage() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Le magazine")
        // Maps each article title to its id. The expected web view url ends with that id.
        val titles = mapOf("L'industrie se réinvente" to "201", "Trois questions à Robotix" to "202")
        waitUntil { texts(activity).any { it in titles } }
        // Whichever article the strip shows first is the one tapped.
        val article = texts(activity).first { it in titles }
        tap(activity, article)
        waitUntil { shown(activity) is WebViewFragment }
        assertEquals("http://www.news-site.example/article${titles[article]}.html", (shown(activity) as WebViewFragment).url)
        assertTrue(texts(activity).contains(article))
        activity.onBackPressed()
        waitUntil { shown(activity) is HomeFragment }
        scrollTo(activity, "Le magazine")
        // Tapping the section title rather than an item opens the full article list.
        tap(activity, "Le magazine")
        waitUntil { shown(activity) is GenericFragment && texts(activity).containsAll(titles.keys) }
        tap(activity, "Trois questions à Robotix")
        waitUntil { (shown(activity) as? WebViewFragment)?.url == "http://www.news-site.example/article202.html" }
    }

    @Test
    fun memberCardShowsOnlyToAUserWithoutLink() {
        // Alice has no link: the card shows
        val admin = launch(ADMIN)
        // For the admin user, who has no link, scrolling reaches the card.
        scrollTo(admin, "Les membres")
        stopActivities()
        startServer()
        // Bruno follows an exhibitor: no card on the whole home
        val member = launch(MEMBER)
        scrollTo(member, "Your opinion")
        // scrollTo fails when the text never appears. A failure after scrolling past the last
        // module means the card is absent from the whole home.
        assertTrue(runCatching { scrollTo(member, "Les membres") }.isFailure)
    }

    /**
     * The switcher keeps the chosen app's id under UsekeyAppCurrent in these preferences.
     */
    private fun switcherPrefs() = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE)

    @Test
    fun appSwitcherAddsAnAppByCodeOpensItAndLeavesIt() {
        // the manifest's key finds no app: the loading screen opens the switcher
        val app = admin("GET", "/store/applications/650000000000000000000a01").asJsonObject
        app.addProperty("apiKey", "another-key")
        admin("PUT", "/store/applications", app.toString())
        val main = start(MainActivity::class.java).get()
        waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(UsekeyActivity::class.java.name, request.component!!.className)
        // MainActivity only requests the switcher, and Robolectric does not run requested
        // activities, so the test starts UsekeyActivity itself.
        val switcher = start(UsekeyActivity::class.java).get()
        waitUntil(10000) { shown(switcher) is UsekeyAddAppByCode }
        // the list tab and back to the add tab
        tap(switcher, "liste")
        waitUntil { shown(switcher) is UsekeyListApp }
        switcher.onBackPressed()
        waitUntil { shown(switcher) is UsekeyAddAppByCode }
        // an unknown code is refused
        switcher.findViewById<EditText>(R.id.code_text).setText("NOPE")
        switcher.findViewById<Button>(R.id.add_app_button).performClick()
        // Waits for any toast, then checks its text. The switcher must stay open after a refused
        // code.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("L'application est introuvable. Merci de verifier votre code d'invitation", ShadowToast.getTextOfLatestToast())
        assertFalse(switcher.isFinishing)
        // the seed's code adds the app, which is kept and loaded back in the app
        switcher.findViewById<EditText>(R.id.code_text).setText("SALON2030")
        switcher.findViewById<Button>(R.id.add_app_button).performClick()
        waitUntil { switcher.isFinishing }
        // A valid code finishes the switcher and stores the added app's id as the current one.
        assertEquals("650000000000000000000a02", switcherPrefs().getString("UsekeyAppCurrent", null))
        // Hands MainActivity the switcher's result by hand. Even with RESULT_CANCELED, it goes on
        // to load the app stored in the preferences.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        waitUntil { shown(main) is HomeFragment && texts(main).contains("Salon Demo") }
        // the next start, as the manifest's key still finds no app, restores the chosen one
        stopActivities()
        // Static state lives on between starts in the same JVM. It is cleared so that the next
        // launch behaves like a new process and only the preferences carry the chosen app.
        XConfigStatic.context = null
        XConfigStatic.currentApp = null
        XConfigStatic.fromMultipleApp = false
        LoadingFragment.loaded = false
        val again = launch()
        waitUntil { texts(again).contains("Salon Demo") }
        // leaving the current app forgets it and closes the app
        scrollTo(again, "Quitter l'application")
        tap(again, "Quitter l'application")
        assertTrue(again.isFinishing)
        // Leaving overwrites the stored id with an empty string rather than removing the key.
        assertEquals("", switcherPrefs().getString("UsekeyAppCurrent", null))
    }
}
