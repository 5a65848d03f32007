/*
 * Checks the base the screens rest on: the config loaded at launch, the visibility rule UKModule
 * applies to a module, and how CustomRecyclerView lays out view objects. All three tests call
 * launch first, so UKConfig.config and UKUser.mainUser are read only after the app has started.
 * The visibility test then swaps the main user to cover the signed-out case.
 */
package com.lorvidex.eventlive

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKConfig.Companion.Module
import com.lorvidex.eventlive.objects.UKConfig.Companion.UserStates
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.viewobjects.DefaultViewObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the start and every module rest on: the config as read, module visibility, the lists. */
class CoreTest : AppTest() {
    @Test
    fun configIsReadWithItsColoursStatesModulesAndLocalisedTexts() {
        launch()
        val config = UKConfig.config
        assertEquals(Color.parseColor("#0B5CAD"), config.mainColor)
        assertEquals(Color.WHITE, config.colorOverMainColor)
        // adminState is nullable. The safe call makes a config without it fail this equality
        // instead of throwing.
        assertEquals(listOf("3"), config.adminState?.states)
        // The home list holds nullable entries, hence the ?. in the predicate and the !! on the
        // match. first throws if no module has this _id.
        val title = config.home!!.first { it?._id == "m-title" }!!
        assertEquals("TITLE", title.type)
        // text_<iso> of the raw config for the current language, else text
        assertEquals("Welcome to CapIndustrie", title.titleValue)
        // Changing the language needs no reload: titleValue is worked out from the current
        // language each time it is read.
        UKLocalizationManager.setCurrentIso("fr")
        assertEquals("Bienvenue à CapIndustrie", title.titleValue)
        // The config gives no German text, so this reaches the fallback branch.
        UKLocalizationManager.setCurrentIso("de")
        assertEquals(title.text, title.titleValue)
    }

    @Test
    fun moduleVisibilityFollowsDatesStatesAndGroups() {
        launch(MEMBER)
        val user = UKUser.mainUser
        // Local helper that builds a TITLE module from the given Module fields and asks whether it
        // shows for the member. A null state becomes an empty string.
        fun visible(module: Module) = UKModule.newInstance("TITLE", module).getVisibility(user.state ?: "", user.groups)
        // A Module with no dates, states or group rules shows to anyone.
        assertTrue(visible(Module()))
        // A window that has already ended hides the module, and so does one that starts far in the
        // future.
        assertFalse(visible(Module(visibleTo = "2001-01-01T00:00:00.000Z")))
        assertFalse(visible(Module(visibleFrom = "2999-01-01T00:00:00.000Z")))
        // The member's state passes when "2" is listed beside "3" and fails when only "3" is
        // listed.
        assertFalse(visible(Module(state = UserStates(listOf("3")))))
        assertTrue(visible(Module(state = UserStates(listOf("2", "3")))))
        // Group restriction by id: the member belongs to group "1" and not to "admin".
        assertFalse(visible(Module(groupRestricted = UserStates(listOf("admin")))))
        assertTrue(visible(Module(groupRestricted = UserStates(listOf("1")))))
        // a group name must contain the text: Bruno's group "1" is "Visiteurs"
        assertTrue(visible(Module(groupTextRestricted = "Visit")))
        assertFalse(visible(Module(groupTextRestricted = "Expos")))
        // signed out: a state holding "0" shows, a text restriction hides
        UKUser.mainUser = UKUser.anonymousUser.copy()
        assertTrue(UKModule.newInstance("TITLE", Module(state = UserStates(listOf("0", "3")))).getVisibility("", emptyList()))
        assertFalse(UKModule.newInstance("TITLE", Module(groupTextRestricted = "Visit")).getVisibility("", emptyList()))
    }

    @Test
    fun listShowsViewObjectsThroughTheirHoldersHalvesSharingARow() {
        val activity = launch()
        // The list is built by hand and set as the content view, so it is measured and laid out
        // like any screen.
        val list = CustomRecyclerView(activity)
        activity.setContentView(list)
        val half = HalfSquareViewObject(Module(text = "Moitié"), View.OnClickListener { })
        // The plain string is not a view object and is dropped. Four items therefore give three
        // children: one full row and two halves.
        list.setViewObjects(listOf("not a view object", DefaultViewObject("Une ligne"), half, half))
        // Waits for layout as well: a top above 0 on the third child shows that the rows have been
        // positioned, not just attached.
        waitUntil { list.childCount == 3 && list.getChildAt(2).top > 0 }
        val rows = (0 until 3).map { list.getChildAt(it) }
        // The two kinds use different layouts: the default row shows its text in text_view, the
        // half in title_text.
        assertEquals("Une ligne", rows[0].findViewById<TextView>(R.id.text_view).text.toString())
        assertEquals("Moitié", rows[1].findViewById<TextView>(R.id.title_text).text.toString())
        // the two halves share the row under the whole one
        assertEquals(rows[1].top, rows[2].top)
        // The halves sit at or below the bottom of the full row, and the second starts at or after
        // the right edge of the first.
        assertTrue(rows[1].top >= rows[0].bottom && rows[2].left >= rows[1].right)
    }
}
