/*
 * Covers the content modules as the signed-in member: articles with likes and comments, favourites
 * grouped by type, documents with categories, search and detail, the practical page, link cards,
 * ad spots with their counters, the hashtag feed and the survey. Each test launches the app, moves
 * by scrolling to and tapping texts, and after each action checks both the screen and what the
 * server store holds through store() and informations(). adCard is the one local helper: it scans
 * the shown list for a delayed-load row whose content frame has been filled.
 */
package com.lorvidex.eventlive.content

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.fragments.HomeFragment
import com.lorvidex.eventlive.fragments.WebViewFragment
import com.lorvidex.eventlive.modules.articles.fragments.ArticleDetailFragment
import com.lorvidex.eventlive.modules.doc.fragments.DocDetailFragment
import com.lorvidex.eventlive.modules.doc.fragments.DocListFragment
import com.lorvidex.eventlive.modules.event.fragments.EventDetailFragment
import com.lorvidex.eventlive.modules.favorite.fragments.FavoriteFragment
import com.lorvidex.eventlive.modules.twitter.fragments.TwitterFragment
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.viewobjects.DelayedLoadViewObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs C1 to C7: articles, favourites, documents, home cards, ads, Twitter feed, survey. */
class ContentTest : AppTest() {
    /**
     * Ids of records the assertions look up: the app, an exhibitor and an article.
     */
    private val app = "650000000000000000000a01"
    private val robotix = "650000000000000000000e01"
    private val article = "650000000000000000003001"


    /** The card the ad spot of the shown list has loaded (a campaign, or the module's own banner). */
    private fun adCard(activity: Activity): View {
        val list = activity.findViewById<RecyclerView>(R.id.item_view)
        var card: View? = null
        // The whole scan is retried until some ad row has a child in its content frame, because
        // the ad arrives after the row is bound.
        waitUntil {
            for (i in 0 until list.adapter!!.itemCount) {
                // Each position is scrolled to and the looper idled, so rows that were off screen
                // are bound before their holder is asked for.
                list.scrollToPosition(i)
                shadowOf(Looper.getMainLooper()).idle()
                // Only holders of exactly this class count. takeIf gives null for other rows, and
                // the lookup gives null for positions not bound.
                val holder = list.findViewHolderForAdapterPosition(i)?.takeIf { it.javaClass == DelayedLoadViewObject.DelayedLoadViewObjectHolder::class.java }
                // The first child of the content frame is the loaded card. An empty frame gives
                // null, and the scan moves on.
                card = holder?.itemView?.findViewById<FrameLayout>(R.id.content)?.getChildAt(0)
                if (card != null) break
            }
            card != null
        }
        return card!!
    }

    @Test
    fun articlesOfTheModulesCategoryOpenToLikeAndComment() {
        val activity = launch(MEMBER)
        scrollTo(activity, "News")
        tap(activity, "News")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Registration is open") }
        // the module's category only (not the press release), newest first
        assertEquals(listOf("News", "Programme des conférences", "Registration is open"), texts(activity).take(3))
        assertFalse(texts(activity).contains("Communiqué de presse"))
        tap(activity, "Registration is open")
        waitUntil { (shown(activity) as? ArticleDetailFragment)?.article != null }
        tap(activity, "J'aime")
        // like is compared as JSON text: an array holding only the member's id.
        waitUntil { informations("objects/ukArticle", article)["like"].toString() == "[\"$BRUNO\"]" }
        // once reloaded as liked, a second tap takes the like back
        waitUntil { (shown(activity) as ArticleDetailFragment).hasLike() }
        tap(activity, "J'aime")
        waitUntil { informations("objects/ukArticle", article)["like"].toString() == "[]" }
        tap(activity, "Commenter")
        // The comment dialog is the latest AlertDialog the shadow recorded.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.text_comment)!!.setText("Bonne nouvelle")
        // tap() gets the dialog's decor view because the dialog has its own window, outside the
        // activity's views.
        tap(dialog.window!!.decorView, "Envoyer")
        // Exactly one comment record lands in the article's comment store.
        waitUntil { store("objects/ukComment_$article").size() == 1 }
        assertEquals(BRUNO, store("objects/ukComment_$article").single().asJsonObject["informations"].asJsonObject["userId"].asString)
        // the list reloads with it and the field is cleared
        waitUntil { dialog.findViewById<EditText>(R.id.text_comment)!!.text.isEmpty() && texts(dialog.window!!.decorView).contains("Bonne nouvelle") }
    }

    @Test
    fun favouritesAreListedByTypeAndOpen() {
        for ((type, id) in listOf("user" to ALICE, "exposant" to robotix))
            // Two favourites of different types are written to the member's store before launch,
            // so the screen has two type groups.
            admin("PUT", "/store/objects/ukFavorite_$BRUNO", """{"appId":"$app","type":"ukFavorite_$BRUNO","informations":{"type":"$type","id":"$id"}}""")
        val activity = launch(MEMBER)
        scrollTo(activity, "Mes favoris")
        tap(activity, "Mes favoris")
        waitUntil { shown(activity) is FavoriteFragment && texts(activity).containsAll(listOf("Talks", "The factory of the future", "Exposants", "Robotix")) }
        scrollTo(activity, "Alice Martin")
        // The users' heading is checked only after scrolling, because that section sits lower
        // down.
        assertTrue(texts(activity).contains("Les utilisateurs"))
        scrollTo(activity, "The factory of the future")
        tap(activity, "The factory of the future")
        waitUntil { shown(activity) is EventDetailFragment }
    }

    @Test
    fun documentsByCategorySearchAndDetail() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Documents")
        tap(activity, "Documents")
        waitUntil { shown(activity) is DocListFragment && texts(activity).contains("Guide de l'exposant") }
        // the top level in index order; the category holds the access map
        assertEquals(listOf("Documents", "Guide de l'exposant", "Règlement du salon"), texts(activity).take(3))
        tap(activity, "Guide de l'exposant")
        // Opening the category replaces the list with its contents, still headed by the title.
        waitUntil { texts(activity).take(2) == listOf("Documents", "Plan d'accès") }
        nav(activity).popBackStack()
        waitUntil { shown(activity) is DocListFragment && texts(activity).contains("Guide de l'exposant") }
        // a search looks through every document's text, not only the titles
        activity.findViewById<SearchView>(R.id.search_view).setQuery("badge", false)
        waitUntil { texts(activity).first() == "Règlement du salon" && !texts(activity).contains("Guide de l'exposant") }
        tap(activity, "Règlement du salon")
        waitUntil { shown(activity) is DocDetailFragment && texts(activity).contains("Alice Martin") }
        assertTrue(texts(activity).contains("15/01/2026"))
    }

    @Test
    fun practicalPageShowsItsTitleAVideoAndAWebPage() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Practical info")
        tap(activity, "Practical info")
        waitUntil { (shown(activity) as? HomeFragment)?.pageId == "page-pratique" && texts(activity).contains("Venir au salon") }
        tap(activity, "Accès en vidéo")
        // The video opens in an external activity whose data is the video url. No fragment
        // changes.
        assertEquals("https://www.events-portal.example/video/acces.mp4", shadowOf(activity).nextStartedActivity.dataString)
        scrollTo(activity, "Itinéraire")
        tap(activity, "Itinéraire")
        waitUntil { shown(activity) is WebViewFragment }
        assertEquals("https://www.events-portal.example/acces.html", (shown(activity) as WebViewFragment).url)
        assertEquals("Itinéraire", texts(activity).first())
    }

    @Test
    fun linkCardsOpenTheUsersExhibitorsAndOneInvitationPage() {
        val activity = launch(MEMBER)
        // The invitation page is read from the application's shadow rather than the activity's.
        val started = shadowOf(RuntimeEnvironment.getApplication())
        scrollTo(activity, "Invite my customers")
        // Two taps: single() fails if the second tap stored another invitation object instead of
        // finding the first.
        repeat(2) {
            tap(activity, "Invite my customers")
            waitUntil { started.peekNextStartedActivity() != null }
            // Bruno's linked exhibitor gets one invitation object, found again on the second tap
            val invitation = store("objects/ukExternalLink").single().asJsonObject
            assertEquals(robotix, invitation["informations"].asJsonObject["id"].asString)
            // The opened url ends with the stored invitation's _id.
            assertEquals("https://admin.invitations.example/invitation/" + invitation["_id"].asString, started.nextStartedActivity.dataString)
        }
        tap(activity, "My exhibitors")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Robotix") }
        // Only the exhibitors linked to the member are listed.
        assertFalse(texts(activity).contains("Solaris Énergie"))
    }

    @Test
    fun adSpotsShowTheLiveCampaignOfTheirPlaceAndCountViewsAndClicks() {
        val activity = launch(MEMBER)
        val card = adCard(activity)
        // A lambda, so each poll reads the campaign's informations again from the store.
        val usinov = { informations("objects/ukCampaign", "650000000000000000006001") }
        waitUntil { usinov()["views"].asInt > 0 }
        card.performClick()
        // the live campaign for home, not the ended one stored before it
        assertEquals("https://www.events-portal.example/usinov", shadowOf(activity).nextStartedActivity.dataString)
        waitUntil { usinov()["click"].asInt == 1 }
        // The other, ended campaign's view count stays at 0.
        assertEquals(0, informations("objects/ukCampaign", "650000000000000000006002")["views"].asInt)
        // The content frame holds one card, not one per campaign.
        assertEquals(1, (adCard(activity).parent as ViewGroup).childCount)
        // no campaign for the practical page's spot: the module's own banner and link
        nav(activity).navigate(R.id.homeFragment, bundleOf("pageId" to "page-pratique"))
        waitUntil { (shown(activity) as? HomeFragment)?.pageId == "page-pratique" }
        adCard(activity).performClick()
        assertEquals("https://www.events-portal.example/parking", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun twitterCardAndFeedShowTheHashtagsTweetsAndComposeOne() {
        val activity = launch(MEMBER)
        scrollTo(activity, "#CapIndustrie")
        waitUntil { texts(activity).contains("Rendez-vous au salon #CapIndustrie, stand A12 !") }
        tap(activity, "#CapIndustrie")
        waitUntil { shown(activity) is TwitterFragment && texts(activity).contains("Le programme #CapIndustrie est en ligne") }
        assertTrue(texts(activity).contains("Rendez-vous au salon #CapIndustrie, stand A12 !"))
        // A tweet with a different hashtag is left out of the feed.
        assertFalse(texts(activity).contains("Bienvenue au salon #AutreSalon"))
        // The compose button opens a chooser whose inner intent carries the hashtag as its text.
        activity.findViewById<View>(R.id.floatingActionButton3).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("#CapIndustrie", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Composing is also recorded as a TWEET stat.
        waitUntil { store("stats").any { it.asJsonObject["type"].asString == "TWEET" } }
    }

    @Test
    fun surveyAsksEachQuestionInTurnSavesAnswersAndKeepsProgress() {
        val survey = "65000000000000000000c101"
        val first = "65000000000000000000c201"
        val activity = launch(MEMBER)
        scrollTo(activity, "Comment avez-vous connu le salon ?")
        tap(activity, "Presse")
        tap(activity, "Valider")
        waitUntil { texts(activity).contains("Quels thèmes vous intéressent ?") }
        val answer = store("objects/ukReponse").single().asJsonObject
        // Compared as exact JSON text, so the field order of user, values and question id matters
        // too.
        assertEquals("""{"userId":"$BRUNO","values":["Presse"],"questionId":"$first"}""", answer["informations"].toString())
        // The question lists the new answer's id in its reponses.
        assertEquals("[\"${answer["_id"].asString}\"]", informations("objects/ukQuestion", first)["reponses"].toString())
        // usersResponse records progress as user id, a dash and an index: 0 after the first
        // question, then 1 after skipping the second.
        assertEquals("[\"$BRUNO-0\"]", informations("objects/ukSondage", survey)["usersResponse"].toString())
        // skipping saves progress only
        tap(activity, "Passer")
        waitUntil { texts(activity).contains("Une suggestion ?") }
        assertEquals("[\"$BRUNO-1\"]", informations("objects/ukSondage", survey)["usersResponse"].toString())
        // Skipping adds no answer, so there is still only one.
        assertEquals(1, store("objects/ukReponse").size())
        // the next start goes on from there
        stopActivities()
        val again = launch(MEMBER)
        // scrollTo fails when the text never appears. Reaching the third question on a new start
        // shows that the progress was kept.
        scrollTo(again, "Une suggestion ?")
    }

    @Test
    fun documentCardOfAPageOpensItsDocument() {
        val activity = launch(MEMBER)
        nav(activity).navigate(R.id.homeFragment, bundleOf("pageId" to "page-pratique"))
        waitUntil { (shown(activity) as? HomeFragment)?.pageId == "page-pratique" }
        scrollTo(activity, "Règlement du salon")
        tap(activity, "Règlement du salon")
        waitUntil { shown(activity) is DocDetailFragment && texts(activity).contains("15/01/2026") }
        // The detail's first text is the document's title.
        assertEquals("Règlement du salon", texts(activity).first())
    }

    @Test
    fun surveyRefusesAnAnswerWithNoChoice() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Comment avez-vous connu le salon ?")
        tap(activity, "Valider")
        // Validating with nothing chosen shows this toast and saves nothing.
        assertEquals("Merci de selectionner au moins une réponse", ShadowToast.getTextOfLatestToast())
        tap(activity, "Internet")
        tap(activity, "Valider")
        waitUntil { texts(activity).contains("Quels thèmes vous intéressent ?") }
        // Clearing the first toast means the next assertion can only pass on a new one.
        ShadowToast.reset()
        tap(activity, "Valider")
        assertEquals("Merci de selectionner au moins une réponse", ShadowToast.getTextOfLatestToast())
        // Only the one valid answer, with the chosen value, was stored.
        assertEquals("[\"Internet\"]", store("objects/ukReponse").single().asJsonObject["informations"].asJsonObject["values"].toString())
    }
}
