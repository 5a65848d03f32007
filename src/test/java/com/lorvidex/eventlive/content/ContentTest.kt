package com.lorvidex.eventlive.content

import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.articles.fragments.ArticleDetailFragment
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class ContentTest : AppTest() {
    @Test
    fun articles() {
        ShadowLog.stream = System.out
        val activity = launch(MEMBER)
        scrollTo(activity, "News")
        tap(activity, "News")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Registration is open") }
        println("TEXTS1 " + texts(activity))
        tap(activity, "Registration is open")
        waitUntil { shown(activity) is ArticleDetailFragment && (shown(activity) as ArticleDetailFragment).article != null }
        println("TEXTS2 " + texts(activity))
    }

    @Test
    fun favourites() {
        ShadowLog.stream = System.out
        val activity = launch(MEMBER)
        scrollTo(activity, "Mes favoris")
        tap(activity, "Mes favoris")
        waitUntil { texts(activity).size > 12 }
        Thread.sleep(2000); waitUntil { true }
        println("TEXTS3 " + shown(activity) + texts(activity))
    }

    @Test
    fun docs() {
        ShadowLog.stream = System.out
        val activity = launch(MEMBER)
        scrollTo(activity, "Documents")
        tap(activity, "Documents")
        waitUntil { texts(activity).contains("Guide de l'exposant") }
        println("TEXTS4 " + shown(activity) + texts(activity))
        tap(activity, "Guide de l'exposant")
        waitUntil { texts(activity).contains("Plan d'accès") }
        println("TEXTS5 " + shown(activity) + texts(activity))
    }

    @Test
    fun homeCards() {
        ShadowLog.stream = System.out
        val activity = launch(MEMBER)
        for (t in listOf("#CapIndustrie", "Your opinion", "My exhibitors", "Invite my customers", "My notifications")) {
            try { scrollTo(activity, t) } catch (e: Throwable) { println("MISSING $t") }
            Thread.sleep(1500); waitUntil { true }
            println("TEXTS6 $t " + texts(activity))
        }
        println("CAMPAIGN " + store("objects/ukCampaign"))
    }
}
