/*
 * Robolectric tests that drive MainActivity through the programme, event detail, my events, my
 * day, appointment requests, appointment stats, QR codes and the floor plan. Each test launches as
 * MEMBER or ADMIN through AppTest, taps shown texts, and polls with waitUntil until the screen and
 * the server's stored objects and stats match. Some tests first change server data with config or
 * admin PUT calls, before launch, so the app loads the changed data. openEvent and
 * openMyDayAsAlice are shared navigation steps. decode reads a shown QR bitmap back into a zxing
 * Result, which the tests then hand to QRScannerActivity in place of a camera scan.
 */
package com.lorvidex.eventlive.events

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.CalendarContract
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageActivity
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.fragments.HomeFragment
import com.lorvidex.eventlive.modules.PhotoWall.fragments.UkPictureListFragment
import com.lorvidex.eventlive.modules.appointment.fragments.AskAppointmentFragment
import com.lorvidex.eventlive.modules.channel.fragments.ChannelFragment
import com.lorvidex.eventlive.modules.event.fragments.EventDetailFragment
import com.lorvidex.eventlive.modules.event.fragments.EventListFragment
import com.lorvidex.eventlive.modules.mapwize.fragments.MyMapWizeFragment
import com.lorvidex.eventlive.modules.myday.fragments.MyDayFragment
import com.lorvidex.eventlive.modules.qrcode.activities.QRScannerActivity
import com.lorvidex.eventlive.modules.statsrdv.fragments.StatsRdvFragment
import com.lorvidex.eventlive.modules.user.fragments.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs E1 to E6: events, my events and my day, appointments, their stats, QR codes, indoor map. */
class EventsTest : AppTest() {
    /**
     * Event ids. usine is the event opened by the title "The factory of the future", as the
     * SHOW_PAGE stat check in the first test shows. ouverture is compared with the favourite's id
     * after "Soirée d'ouverture" is opened.
     */
    private val usine = "650000000000000000000d01"
    private val ouverture = "650000000000000000000d02"


    /**
     * Reads the event's stored informations from the server and maps its participant array to
     * plain id strings, so an event with no participants gives an empty list.
     */
    private fun participants(eventId: String) = informations("objects/ukEvent", eventId).getAsJsonArray("participant").map { it.asString }

    /**
     * single throws unless exactly one stored channel has this id. A channel's participants are
     * objects carrying an id field, unlike the event's plain strings.
     */
    private fun channelMembers(channelId: String) = store("channels").map { it.asJsonObject }.single { it["_id"].asString == channelId }
        .getAsJsonArray("participants").map { it.asJsonObject["id"].asString }


    private fun appointments() = store("objects/ukAppointment").map { it.asJsonObject }

    /** Changes the app's config on the server before the app loads it. */
    private fun config(change: (JsonObject) -> Unit) {
        // Fetches the whole stored config document, lets change edit its nested config object in
        // place, then PUTs the full document back, so unchanged keys survive.
        val doc = admin("GET", "/store/configs/650000000000000000000a01").asJsonObject
        change(doc.getAsJsonObject("config"))
        admin("PUT", "/store/configs", doc.toString())
    }

    /**
     * single fails unless exactly one entry of the config's home array has this _id.
     */
    private fun homeModule(config: JsonObject, id: String) =
        config.getAsJsonArray("home").map { it.asJsonObject }.single { it["_id"].asString == id }

    /** Programme tab, the day's tab, then the event. */
    private fun openEvent(activity: MainActivity, day: String, title: String) {
        tap(activity, "Programme")
        // The day label must be rendered too, or the next tap would find no tab to click.
        waitUntil { shown(activity) is EventListFragment && texts(activity).contains(day) }
        tap(activity, day)
        waitUntil { texts(activity).contains(title) }
        tap(activity, title)
        // Waiting for "Voir plus" ensures the detail's lists have loaded, so callers can tap
        // inside them at once.
        waitUntil { shown(activity) is EventDetailFragment && texts(activity).contains(title) && texts(activity).contains("Voir plus") }
    }

    private fun dialogYes() {
        // Clicks the positive button of the most recently shown AlertDialog; the caller must have
        // just opened one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun programmeHasOneTabPerDayAndOpensAnEvent() {
        val activity = launch(MEMBER)
        tap(activity, "Programme")
        // Only the first day's events are listed at first: the Tuesday talk appears only after its
        // tab is tapped.
        waitUntil { shown(activity) is EventListFragment && texts(activity).contains("Soirée d'ouverture") }
        assertTrue(texts(activity).containsAll(listOf("Wednesday 11 March", "Tuesday 12 March")))
        assertFalse(texts(activity).contains("The factory of the future"))
        tap(activity, "Tuesday 12 March")
        waitUntil { texts(activity).contains("The factory of the future") }
        assertFalse(texts(activity).contains("Soirée d'ouverture"))
        tap(activity, "The factory of the future")
        // "1/120" is taken places over capacity; the one participant is BRUNO, as the next test's
        // participant list confirms.
        waitUntil { shown(activity) is EventDetailFragment && texts(activity).contains("Nombre de place : 1/120") }
        val detail = texts(activity)
        assertTrue(detail.toString(), detail.any { it.startsWith("le Tuesday 12 March 2030, de ") })
        assertTrue(detail.contains("Parc des expositions, Lyon\nSalle : Salle A"))
        assertTrue(detail.any { it.trim() == "Round table on collaborative robots." })
        assertTrue(detail.contains("Register for the talks"))
        // The page-view stat reaches the server after the screen shows, so it is polled rather
        // than asserted once.
        waitUntil { stats("SHOW_PAGE").any { it["info"].asString == "event_detail" && it["infoId"].asString == usine } }
    }

    @Test
    fun leavingAndJoiningAnEventChangesItsParticipantsAndItsChat() {
        val activity = launch(MEMBER)
        openEvent(activity, "Tuesday 12 March", "The factory of the future")
        tap(activity, "Je ne participe plus")
        // Leaving empties the event's participant list, drops BRUNO from the event channel and
        // hides the Discussion button, which is shown only to participants.
        waitUntil { texts(activity).contains("Je participe") && stats("UNJOIN_EVENT").isNotEmpty() }
        assertEquals(emptyList<String>(), participants(usine))
        assertFalse(channelMembers("650000000000000000000f02").contains(BRUNO))
        assertFalse(texts(activity).contains("Discussion"))
        tap(activity, "Je participe")
        waitUntil { texts(activity).contains("Je ne participe plus") && stats("JOIN_EVENT").isNotEmpty() }
        assertEquals(listOf(BRUNO), participants(usine))
        assertTrue(channelMembers("650000000000000000000f02").contains(BRUNO))
        // single() also proves exactly one JOIN_EVENT stat was recorded for the rejoin.
        assertEquals(usine, stats("JOIN_EVENT").single()["infoId"].asString)
        tap(activity, "Discussion")
        waitUntil { shown(activity) is ChannelFragment && texts(activity).contains("L'usine du futur") }
        // The chat screen receives the event's channel id through its fragment arguments.
        assertEquals("650000000000000000000f02", shown(activity)!!.requireArguments().getString("channelId"))
    }

    @Test
    fun eventShowsItsParticipantsSpeakersAndPhotos() {
        val activity = launch(MEMBER)
        openEvent(activity, "Tuesday 12 March", "The factory of the future")
        // The tap is scoped to the participants list because every section of the detail has its
        // own "Voir plus".
        tap(activity.findViewById<View>(R.id.participants_list), "Voir plus")
        waitUntil { shown(activity) is GenericFragment && texts(activity).containsAll(listOf("Les participants", "Bruno Petit")) }
        // popBackStack returns to the detail; the wait for the next section's title makes sure it
        // is rendered again before it is tapped.
        nav(activity).popBackStack()
        waitUntil { shown(activity) is EventDetailFragment && texts(activity).contains("L'intervenant") }
        tap(activity.findViewById<View>(R.id.intervenants_list), "Voir plus")
        waitUntil { shown(activity) is GenericFragment && texts(activity).containsAll(listOf("Les intervenants", "Alice Martin")) }
        nav(activity).popBackStack()
        waitUntil { shown(activity) is EventDetailFragment && texts(activity).contains("Photo wall") }
        tap(activity.findViewById<View>(R.id.photowall_list), "Voir plus")
        waitUntil { shown(activity) is UkPictureListFragment && texts(activity).contains("Event The factory of the future") }
        // the one photo taken at this event
        waitUntil { activity.findViewById<RecyclerView>(R.id.item_view).adapter?.itemCount == 1 }
    }

    @Test
    fun eventGoesToFavouritesAndBackAndToTheCalendar() {
        val activity = launch(MEMBER)
        openEvent(activity, "Wednesday 11 March", "Soirée d'ouverture")
        val favourites = "objects/ukFavorite_$BRUNO"
        // The same button toggles the favourite, and each press is confirmed by a toast.
        activity.findViewById<View>(R.id.favorite_btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "L'element a été ajouté à vos favoris" }
        // Favourites live in a per-user collection; each item's informations id points at the
        // event, here ouverture.
        assertTrue(store(favourites).any { informations(favourites, it.asJsonObject["_id"].asString)["id"].asString == ouverture })
        activity.findViewById<View>(R.id.favorite_btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "L'element a été retiré de vos favoris" }
        assertTrue(store(favourites).none { it.asJsonObject["informations"].asJsonObject["id"].asString == ouverture })
        tap(activity, "Ajouter au calendrier")
        // nextStartedActivity takes the calendar insert intent that the tap queued.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Soirée d'ouverture", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Parc des expositions, Lyon", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
    }

    @Test
    fun myDayOpensWithoutAppointmentSlots() {
        // Empties the appointment dates before launch. My day still loads its appointments and
        // events, but it must show no day tab.
        config { it.getAsJsonObject("appointment").add("dates", JsonArray()) }
        val activity = launch(MEMBER)
        scrollTo(activity, "My day")
        tap(activity, "My day")
        // The lists are checked on the fragment itself, because with no slot days there is no tab
        // text to wait for.
        waitUntil { (shown(activity) as? MyDayFragment)?.run { appointments.isNotEmpty() && events.isNotEmpty() } == true }
        assertFalse(texts(activity).contains("mardi 12 mars"))
    }

    @Test
    fun myEventsAndMyDayShowTheEventsIJoinedAndMyAppointments() {
        val activity = launch(MEMBER)
        scrollTo(activity, "My talks")
        tap(activity, "My talks")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("The factory of the future") }
        assertFalse(texts(activity).contains("Soirée d'ouverture"))
        nav(activity).popBackStack()
        waitUntil { shown(activity) is HomeFragment }
        scrollTo(activity, "My day")
        tap(activity, "My day")
        // the first day of the slots: my talk and my request to Alice, still waiting
        waitUntil { shown(activity) is MyDayFragment && texts(activity).containsAll(listOf("Rendez-vous avec Alice", "The factory of the future")) }
        // One tab per slot day. On the first day BRUNO's request to ALICE is still pending.
        assertTrue(texts(activity).containsAll(listOf("mardi 12 mars", "mercredi 13 mars", "09:00", "09:30", "En attente de réponse")))
        tap(activity, "mercredi 13 mars")
        // The second day holds only the confirmed appointment, so the first day's talk must not be
        // listed.
        waitUntil { texts(activity).containsAll(listOf("14:00", "14:30", "Rendez-vous avec Alice", "Confirmé")) }
        assertFalse(texts(activity).contains("The factory of the future"))
    }

    @Test
    fun memberAsksAnotherUserForAFreeSlot() {
        val activity = launch(MEMBER)
        openEvent(activity, "Tuesday 12 March", "The factory of the future")
        tap(activity.findViewById<View>(R.id.intervenants_list), "Alice Martin")
        waitUntil { shown(activity) is UserFragment && texts(activity).contains("Prendre un rendez-vous") }
        tap(activity, "Prendre un rendez-vous")
        waitUntil { shown(activity) is AskAppointmentFragment && texts(activity).contains("09:30 - 10:00") }
        // drop(2) skips the two leading texts. The 09:00 slot already carries BRUNO's pending
        // request, so only the 09:30 slot is free.
        waitUntil { texts(activity).drop(2).take(3) == listOf("09:00 - 09:30", "Demande en attente", "09:30 - 10:00") }
        tap(activity, "09:30 - 10:00")
        // The dialog message ends in a space, and the assert needs it to match exactly.
        assertEquals("Voulez-vous demander un rendez vous avec Alice Martin pour le creneau de 09:30 - 10:00 ",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        dialogYes()
        // A third appointment is stored, and the tapped slot now also reads "Demande en attente",
        // making two.
        waitUntil { appointments().size == 3 && texts(activity).count { it == "Demande en attente" } == 2 }
        // The last stored appointment is taken as the new request. Step 0 marks it as pending, and
        // users lists the asker first, then the one asked.
        val asked = appointments().last()["informations"].asJsonObject
        assertEquals("2030-03-12T09:30:00.000", asked["dateDebut"].asString)
        assertEquals("2030-03-12T10:00:00.000", asked["dateFin"].asString)
        assertEquals(BRUNO, asked["userAsk"].asString)
        assertEquals(0, asked["step"].asInt)
        assertEquals(listOf(BRUNO, ALICE), asked["users"].asJsonArray.map { it.asString })
    }

    /**
     * Launches as ADMIN, whose my day holds BRUNO's pending request with its Accepter and Refuser
     * buttons.
     */
    private fun openMyDayAsAlice(): MainActivity {
        val activity = launch(ADMIN)
        scrollTo(activity, "My day")
        tap(activity, "My day")
        waitUntil { shown(activity) is MyDayFragment && texts(activity).containsAll(listOf("Rendez-vous avec Bruno", "Accepter")) }
        return activity
    }

    @Test
    fun askedUserAcceptsTheRequestInMyDayAndTheSlotsOtherRequestsAreRefused() {
        // Chloé asks Alice for the same slot as Bruno
        admin("PUT", "/store/objects/ukAppointment", """{"_id":"650000000000000000009003","appId":"650000000000000000000a01","type":"ukAppointment",
            "informations":{"dateDebut":"2030-03-12T09:00:00.000","dateFin":"2030-03-12T09:30:00.000","userAsk":"$CHLOE","step":0,"users":["$CHLOE","$ALICE"]}}""")
        // Opening my day after the seeding lists both requests for the same 09:00 slot.
        val activity = openMyDayAsAlice()
        waitUntil { texts(activity).contains("Rendez-vous avec Chloé") }
        tap(activity, "Accepter")
        assertEquals("Voulez-vous accepter le rendez-vous avec Bruno Petit sur le creneau de 09:00 - 09:30. Toutes autres demandes de rendez-vous de ce créneau seront refusées",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        dialogYes()
        // Accepting BRUNO's request moves every other request of that slot to step 2, so CHLOE's
        // goes from 0 to 2 and leaves the list.
        waitUntil { informations("objects/ukAppointment", "650000000000000000009003")["step"].asInt == 2 }
        waitUntil { texts(activity).contains("Confirmé") && !texts(activity).contains("Rendez-vous avec Chloé") }
        assertFalse(texts(activity).contains("Accepter"))
        // The accepted request is stored at step 1. Pending is 0 and refused is 2, as the refusal
        // test shows.
        assertEquals(1, informations("objects/ukAppointment", "650000000000000000009001")["step"].asInt)
    }

    @Test
    fun askedUserRefusesTheRequestInMyDay() {
        val activity = openMyDayAsAlice()
        tap(activity, "Refuser")
        assertEquals("Voulez-vous refuser le rendez-vous avec Bruno Petit sur le creneau de 09:00 - 09:30.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        dialogYes()
        waitUntil { !texts(activity).contains("Rendez-vous avec Bruno") }
        // Refusing stores step 2 and removes the row from my day.
        assertEquals(2, informations("objects/ukAppointment", "650000000000000000009001")["step"].asInt)
    }

    @Test
    fun appointmentStatsCountEachDaysAppointmentsByState() {
        val activity = launch(ADMIN)
        scrollTo(activity, "Meeting statistics")
        tap(activity, "Meeting statistics")
        // accepted, waiting, refused; then the day's appointments: who asked, who was asked
        waitUntil { shown(activity) is StatsRdvFragment && texts(activity).contains("En attente") }
        // drop(3) skips the leading texts. On the first day there are 0 accepted, 1 waiting and 0
        // refused, followed by the first row's start time, end time and asker.
        waitUntil { texts(activity).drop(3).take(6) == listOf("0", "1", "0", "09:00", "09:30", "Bruno Petit") }
        tap(activity, "mercredi 13 mars")
        // The second day counts one accepted appointment, and the row is ALICE's.
        waitUntil { texts(activity).drop(3).take(6) == listOf("1", "0", "0", "14:00", "14:30", "Alice Martin") }
        // Tapping a name in a row opens that user's profile.
        tap(activity, "Alice Martin")
        waitUntil { shown(activity) is UserFragment && texts(activity).contains("Alice Martin") }
    }

    /** The QR code an image view shows, read as a camera's decoder would. */
    private fun decode(image: ImageView): Result {
        // The cast fails unless the view already holds a BitmapDrawable, which is why the caller
        // waits for one. Pixels are copied as ARGB ints, row by row with a stride equal to the
        // width. HybridBinarizer thresholds their luminance, and decode throws if no QR code is
        // found.
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
    }

    /**
     * NATIVE graphics mode gives the generated bitmap real pixels that the decoder can read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun myQrCodeIsABranchLinkThatAScanFollowsToMyProfile() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Mon QRCode")
        tap(activity, "Mon QRCode")
        // The QR image opens as a separate activity, so the test waits until its start is queued.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val image = started(activity) as ImageActivity
        waitUntil { image.findViewById<ImageView>(R.id.image_view).drawable is BitmapDrawable }
        val code = decode(image.findViewById(R.id.image_view))
        // The decoded text must equal the url of exactly one stored link, whose data names the
        // user action and BRUNO's id.
        val link = store("branchLinks").map { it.asJsonObject }.single { it["url"].asString == code.text }
        assertEquals("user", link["data"].asJsonObject["action"].asString)
        assertEquals(BRUNO, link["data"].asJsonObject["id"].asString)
        scrollTo(activity, "Scanner QRCode")
        tap(activity, "Scanner QRCode")
        // peek leaves the request in place; its intent is needed to deliver the scanner's result
        // below.
        val request = shadowOf(activity).peekNextStartedActivityForResult()
        val scanner = started(activity) as QRScannerActivity
        // handleResult is called directly in place of a camera scan. The scanner then finishes
        // with a result code and intent, which are handed back to MainActivity by hand.
        scanner.handleResult(code)
        assertTrue(scanner.isFinishing)
        shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        waitUntil { shown(activity) is UserFragment && texts(activity).contains("Bruno Petit") }
        // The stat's info holds the raw scanned text.
        assertEquals(code.text, stats("SCAN_QR_CODE").single()["info"].asString)
    }

    @Test
    fun adminScanOfAParticipantsCodeRecordsTheScanForTheEvent() {
        // Seeds a link pointing at BRUNO, so the admin's scan can resolve the URL to a user.
        admin("PUT", "/store/branchLinks", """{"url":"https://link.eventapps.example/bruno","branch_key":"key_live_capindustrie",
            "data":{"action":"user","id":"$BRUNO"},"type":0,"feature":"sharing","channel":"facebook"}""")
        val activity = launch(ADMIN)
        openEvent(activity, "Tuesday 12 March", "The factory of the future")
        tap(activity, "Scanner")
        val scanner = started(activity) as QRScannerActivity
        // A hand-built Result with no raw bytes or result points stands for the decoded
        // participant code.
        scanner.handleResult(Result("https://link.eventapps.example/bruno", null, null, com.google.zxing.BarcodeFormat.QR_CODE))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Le participant Bruno Petit à été validé" }
        // Scans are stored in a per-event collection named after the event id; single() proves the
        // scan was recorded once.
        val scan = store("objects/ukAdminScan_$usine").single().asJsonObject["informations"].asJsonObject
        assertEquals(usine, scan["eventId"].asString)
        assertEquals(BRUNO, scan["userId"].asString)
        assertEquals("Bruno", scan["firstName"].asString)
        assertEquals("Petit", scan["lastName"].asString)
        // the scanner stays open for the next participant
        assertFalse(scanner.isFinishing)
    }

    @Test
    fun floorPlanShowsTheVenueAndAStandShowsItsPlace() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Floor plan")
        tap(activity, "Floor plan")
        // The map screen prints its venue. Opened from a stand, it also prints the place id.
        waitUntil { shown(activity) is MyMapWizeFragment && texts(activity).contains("Venue: venue-capindustrie") }
        nav(activity).popBackStack()
        waitUntil { shown(activity) is HomeFragment }
        // the exhibitor's card (its name is also in a tweet on home)
        scrollTo(activity, "Robots collaboratifs")
        tap(activity, "Robots collaboratifs")
        // "Name *" shows that the exhibitor card has opened.
        waitUntil { texts(activity).contains("Name *") }
        scrollTo(activity, "A12")
        tap(activity, "A12")
        waitUntil { shown(activity) is MyMapWizeFragment && texts(activity).contains("Venue: venue-capindustrie\nPlace: 65000000000000000000c101") }
    }
}
