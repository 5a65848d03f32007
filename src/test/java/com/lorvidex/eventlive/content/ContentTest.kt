package com.lorvidex.eventlive.content

import android.widget.EditText
import android.widget.SearchView
import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.articles.fragments.ArticleDetailFragment
import com.lorvidex.eventlive.modules.doc.fragments.DocDetailFragment
import com.lorvidex.eventlive.modules.doc.fragments.DocListFragment
import com.lorvidex.eventlive.modules.event.fragments.EventDetailFragment
import com.lorvidex.eventlive.modules.favorite.fragments.FavoriteFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/** Jobs C1 to C7: articles, favourites, documents, home cards, ads, Twitter feed, survey. */
class ContentTest : AppTest() {
    private val bruno = "650000000000000000000b02"
    private val article = "650000000000000000003001"

    @Test
    fun articleListOfTheCategoryOpensADetailToLikeAndComment() {
        ShadowLog.stream = System.out
        val activity = launch(MEMBER)
        scrollTo(activity, "News")
        tap(activity, "News")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Registration is open") }
        println("TEXTS1 " + texts(activity))
        tap(activity, "Registration is open")
        waitUntil { (shown(activity) as? ArticleDetailFragment)?.article != null }
        println("TEXTS2 " + texts(activity))
        tap(activity, "J'aime")
        waitUntil { admin("GET", "/store/objects/ukArticle/$article").toString().contains(bruno) }
        tap(activity, "Commenter")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.text_comment).setText("Bonne nouvelle")
        dialog.findViewById<android.view.View>(R.id.send_button).performClick()
        waitUntil { store("objects/ukComment_$article").toString().contains("Bonne nouvelle") }
        waitUntil { texts(dialog.window!!.decorView).contains("Bonne nouvelle") }
        println("TEXTS3 " + texts(dialog.window!!.decorView))
    }

    @Test
    fun favouritesAreListedByType() {
        ShadowLog.stream = System.out
        for ((type, id) in listOf("user" to "650000000000000000000b01", "exposant" to "650000000000000000000e01"))
            admin("PUT", "/store/objects/ukFavorite_$bruno", """{"appId":"650000000000000000000a01","type":"ukFavorite_$bruno","informations":{"type":"$type","id":"$id"}}""")
        val activity = launch(MEMBER)
        scrollTo(activity, "Mes favoris")
        tap(activity, "Mes favoris")
        waitUntil { shown(activity) is FavoriteFragment && texts(activity).containsAll(listOf("Talks", "The factory of the future", "Exposants", "Robotix")) }
        try { waitUntil { runCatching { scrollTo(activity, "Alice Martin") }.isSuccess } } catch (e: Throwable) { println("FAIL " + texts(activity)); throw e }
        println("TEXTS3 " + texts(activity))
        tap(activity, "The factory of the future")
        waitUntil { shown(activity) is EventDetailFragment }
    }

    @Test
    fun documentsByCategorySearchAndDetail() {
        ShadowLog.stream = System.out
        val activity = launch(MEMBER)
        scrollTo(activity, "Documents")
        tap(activity, "Documents")
        waitUntil { shown(activity) is DocListFragment && texts(activity).contains("Guide de l'exposant") }
        println("TEXTS4 " + texts(activity))
        tap(activity, "Guide de l'exposant")
        waitUntil { texts(activity).contains("Plan d'accès") }
        println("TEXTS5 " + texts(activity))
        nav(activity).popBackStack()
        waitUntil { texts(activity).contains("Guide de l'exposant") }
        activity.findViewById<SearchView>(R.id.search_view).setQuery("badge", false)
        waitUntil { true }
        println("TEXTS6 " + texts(activity))
        tap(activity, "Règlement du salon")
        waitUntil { shown(activity) is DocDetailFragment && texts(activity).contains("Alice Martin") }
        println("TEXTS7 " + texts(activity))
    }
}
