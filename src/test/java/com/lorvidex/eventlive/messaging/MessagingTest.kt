/*
 * Robolectric tests for forums, private chats, the chat screen with its live socket updates, forum
 * creation, and notifications with push registration. Each test launches MainActivity as MEMBER or
 * ADMIN and polls with waitUntil until the screen and the server's stored channels and messages
 * match. open jumps straight to a channel's chat screen. joined waits until that screen's socket
 * is in the server's chat room, so changes made through asAlice, which uses ADMIN's token, arrive
 * as if from another device. top, row, find and longPress locate rows by their text, to check
 * layout and context menus.
 */
package com.lorvidex.eventlive.messaging

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.channel.fragments.ChannelFragment
import com.lorvidex.eventlive.modules.channel.fragments.NewChannelDialogFragment
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.bundleOf
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs M1 to M5: forums, private messages, the chat screen and its live updates, channels, notifications. */
class MessagingTest : AppTest() {
    /**
     * Channel ids. forum holds one message from ALICE and is not joined by BRUNO. moderated holds
     * BRUNO's waiting message. closed is a closed forum.
     */
    private val forum = "650000000000000000000f01"
    private val chat = "650000000000000000000f03"
    private val moderated = "650000000000000000000f04"
    private val closed = "650000000000000000000f05"
    /**
     * One client serves every asAlice call.
     */
    private val http = OkHttpClient()

    /**
     * Reads all stored messages and keeps those whose channel field matches.
     */
    private fun messages(channel: String) = store("messages").map { it.asJsonObject }.filter { it["channel"].asString == channel }
    /**
     * Fetched from the server on each call, so it reflects the latest joins and leaves.
     */
    private fun channel(id: String) = admin("GET", "/store/channels/$id").asJsonObject
    /**
     * Participant ids in stored order, which is why tests can compare them as lists.
     */
    private fun participants(id: String) = channel(id)["participants"].asJsonArray.map { it.asJsonObject["id"].asString }

    /** Opens the chat screen of [id] and waits for its messages. */
    private fun open(activity: MainActivity, id: String) {
        // Navigates through the global action with type "public". The wait ends once the
        // fragment's channel has a message list, even an empty one.
        nav(activity).navigate(R.id.action_global_channelFragment, bundleOf("channelId" to id, "type" to "public"))
        waitUntil { (shown(activity) as? ChannelFragment)?.channel?.messages != null }
    }

    /** Waits until the chat screen's socket has joined the room of channel [id]. */
    private fun joined(id: String) = waitUntil { admin("GET", "/chat?room=channel/$id").asJsonObject["clients"].asInt > 0 }

    /** Alice's own call to the messaging back end, as her device would make it. */
    private fun asAlice(method: String, path: String, body: String) {
        // Sends a JSON body with the api key and ADMIN's auth token. use closes the response after
        // checking it succeeded.
        val request = Request.Builder().url("https://messaging-api.example/$path")
            .header("apikey", "capindustrie-demo-key").header("authToken", ADMIN)
            .method(method, RequestBody.create(MediaType.parse("application/json"), body)).build()
        http.newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }

    /** The on-screen y of the shown view with [text]. */
    private fun top(activity: Activity, text: String) =
        IntArray(2).also { find(activity.window.decorView, text).getLocationOnScreen(it) }[1]

    private fun longPress(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text)
        // Climbs from the text view to its first long-clickable ancestor, since the row, not the
        // text, handles the long press. The !! fails if none is found.
        while (view != null && !view.isLongClickable) view = view.parent as? View
        view!!.performLongClick()
    }

    @Test
    fun forumListOpensAForumAndShowsItsMessages() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Forums")
        tap(activity, "Forums")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Archives 2025") }
        // most recently updated first, each with its last message
        waitUntil { texts(activity).take(7) == listOf("Forums", "Questions aux organisateurs", "Où se trouve le vestiaire ?", "Entre exposants",
            "Bienvenue sur le forum des exposants !", "Archives 2025", "Ce forum est fermé, merci à tous.") }
        // Tapping a forum title opens its chat screen.
        tap(activity, "Entre exposants")
        waitUntil { shown(activity) is ChannelFragment && texts(activity).contains("Bienvenue sur le forum des exposants !") }
        // author and time (Paris) of each message; Bruno has not joined this forum
        waitUntil { texts(activity).take(5) == listOf("Entre exposants", "Je participe", "Alice Martin", "11:05 15/01", "Bienvenue sur le forum des exposants !") }
        // read: Bruno is now among the message's readers
        waitUntil { messages(forum).single()["read"].asJsonArray.map { it.asString }.contains(BRUNO) }
    }

    @Test
    fun inboxListsMyChatsAndDeletesTheChannelsWithoutMessages() {
        val activity = launch(MEMBER)
        tap(activity, "Messages")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Alice Martin") }
        // a private chat is named after the other participant; newest last message first
        waitUntil { texts(activity).take(5) == listOf("Messages", "Alice Martin", "Bonjour Alice, avez-vous un moment au stand B12 ?",
            "Questions aux organisateurs", "Où se trouve le vestiaire ?") }
        // the event's channel Bruno is in has no message: opening the inbox deleted it
        waitUntil { store("channels").none { it.asJsonObject["_id"].asString == "650000000000000000000f02" } }
        // Two rows remain after the empty channel is deleted: the private chat and the forum.
        waitUntil { activity.findViewById<RecyclerView>(R.id.item_view).adapter!!.itemCount == 2 }
        tap(activity, "Alice Martin")
        waitUntil { shown(activity) is ChannelFragment && texts(activity).contains("Bonjour Alice, avez-vous un moment au stand B12 ?") }
    }

    @Test
    fun aUsersProfileStartsAChatWithThemOnce() {
        // Chloé is an exhibitor (group 2) open to networking, whom visitors (group 1) may write to
        val user = admin("GET", "/store/users/$CHLOE").asJsonObject
        user["informations"].asJsonObject.apply {
            add("groups", JsonArray().apply { add("2") })
            addProperty("wantNetwork", "true")
        }
        // PUTs the whole edited user document back before launch, so the profile offers "Envoyer
        // un message".
        admin("PUT", "/store/users", user.toString())
        val activity = launch(MEMBER)
        nav(activity).navigate(R.id.action_global_userFragment, bundleOf("userId" to CHLOE))
        waitUntil { texts(activity).contains("Chloé Durand") }
        scrollTo(activity, "Envoyer un message")
        tap(activity, "Envoyer un message")
        waitUntil { shown(activity) is ChannelFragment && texts(activity).firstOrNull() == "Chloé Durand" }
        // Keeps the channels whose participant set is exactly CHLOE and BRUNO, calling the server
        // once per channel. Type 0 marks a private chat, unlike 1 for a forum.
        val created = store("channels").map { it.asJsonObject }.filter { participants(it["_id"].asString).toSet() == setOf(CHLOE, BRUNO) }
        assertEquals(1, created.size)
        assertEquals(0, created.single()["type"].asInt)
        // the second time, the same chat opens
        nav(activity).popBackStack()
        waitUntil { texts(activity).contains("Envoyer un message") }
        tap(activity, "Envoyer un message")
        // The second tap must open the channel created by the first, not a new one.
        waitUntil { (shown(activity) as? ChannelFragment)?.channelId == created.single()["_id"].asString }
        // The channel total confirms that no extra chat was created by the repeat tap.
        assertEquals(6, store("channels").size())
    }

    @Test
    fun sendingInAForumJoinsItFirst() {
        val activity = launch(MEMBER)
        open(activity, forum)
        // Text is set straight into the input field rather than typed.
        activity.findViewById<EditText>(R.id.textInputEditText).setText("Bonjour à tous")
        tap(activity, "Envoyer")
        waitUntil { messages(forum).any { it["content"].asString == "Bonjour à tous" } }
        // Sending in a forum also adds the sender to its participants, which flips the button to
        // "Je ne participe plus".
        assertTrue(participants(forum).contains(BRUNO))
        val sent = messages(forum).single { it["content"].asString == "Bonjour à tous" }
        assertEquals(BRUNO, sent["ownerId"].asString)
        assertEquals("MESSAGE", sent["type"].asString)
        // In an unmoderated forum a member's message is validated at once; compare the moderated
        // test.
        assertTrue(sent["isvalidate"].asBoolean)
        waitUntil { activity.findViewById<EditText>(R.id.textInputEditText).text.isEmpty() && texts(activity).contains("Bonjour à tous") }
        assertTrue(texts(activity).contains("Je ne participe plus"))
        // one's own message is mirrored, its picture on the right; Alice's stands on the left
        val picture = { text: String -> IntArray(2).also { row(activity, text).findViewById<View>(R.id.picture_view).getLocationOnScreen(it) }[0] }
        assertTrue(picture("Bonjour à tous") > picture("Bienvenue sur le forum des exposants !"))
    }

    @Test
    fun aPhotoIsUploadedAndSentAsAnImageMessage() {
        // Grants storage and camera permissions, so choosing a photo opens the camera without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val activity = launch(MEMBER)
        open(activity, chat)
        activity.findViewById<View>(R.id.send_photo).performClick()
        // Item 1 of the photo dialog leads to the camera request that follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // the camera answers with its picture
        val camera = shadowOf(activity).nextStartedActivityForResult
        val picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // The camera's answer carries a 40 by 30 bitmap in the "data" extra.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
        waitUntil { messages(chat).any { it["type"].asString == "IMAGE" } }
        // The image message's content is the uploaded file's download URL, and exactly one file is
        // stored.
        val url = messages(chat).single { it["type"].asString == "IMAGE" }["content"].asString
        assertTrue(url, url.startsWith("https://firebasestorage.googleapis.com/") && url.endsWith("alt=media"))
        assertEquals(1, store("files").size())
        waitUntil { activity.findViewById<View>(R.id.image_body)?.isShown == true }
    }

    @Test
    fun othersMessagesArriveAndLeaveOverTheSocket() {
        val activity = launch(MEMBER)
        open(activity, chat)
        // Alice may post only after the socket has joined the room, or the update could be sent
        // before the screen is listening.
        joined(chat)
        asAlice("PUT", "channels/$chat/messages", """{"type":"USER","id":"$ALICE","content":"Oui, à 15h","typeMessage":"MESSAGE","validate":true}""")
        waitUntil { texts(activity).contains("Oui, à 15h") }
        // under its author, and newest at the bottom (the reversed list keeps its rows in adapter order, newest first)
        val shown = texts(activity)
        // Each message shows as name, time, then content, so the author's name sits two texts
        // before the content.
        assertEquals("Alice Martin", shown[shown.indexOf("Oui, à 15h") - 2])
        // A larger y is lower on screen, so the new message sits below the older one.
        assertTrue(top(activity, "Oui, à 15h") > top(activity, "Bonjour Alice, avez-vous un moment au stand B12 ?"))
        val id = messages(chat).single { it["content"].asString == "Oui, à 15h" }["_id"].asString
        asAlice("DELETE", "channels/$chat/messages/$id", "")
        waitUntil { !texts(activity).contains("Oui, à 15h") }
    }

    @Test
    fun aModeratedForumKeepsAMembersMessageWaiting() {
        val activity = launch(MEMBER)
        open(activity, moderated)
        activity.findViewById<EditText>(R.id.textInputEditText).setText("Et le parking ?")
        tap(activity, "Envoyer")
        waitUntil { messages(moderated).any { it["content"].asString == "Et le parking ?" } }
        // In the moderated forum a member's message is stored with isvalidate false.
        assertFalse(messages(moderated).single { it["content"].asString == "Et le parking ?" }["isvalidate"].asBoolean)
        // the author sees it waiting (at the bottom; the older message is scrolled out), without the moderator's buttons
        waitUntil { texts(activity).let { it.getOrNull(it.indexOf("Et le parking ?") + 1) == "En attente de validation" } }
        assertFalse(texts(activity).contains("Valider"))
    }

    @Test
    fun anAdminValidatesAWaitingMessage() {
        val activity = launch(ADMIN)
        open(activity, moderated)
        joined(moderated)
        // After drop(2), the admin sees BRUNO's waiting message followed by the moderator's
        // Supprimer and Valider buttons.
        assertEquals(listOf("Bruno Petit", "11:30 18/01", "Où se trouve le vestiaire ?", "En attente de validation", "Supprimer", "Valider"),
            texts(activity).drop(2).take(6))
        tap(activity, "Valider")
        waitUntil { messages(moderated).single()["isvalidate"].asBoolean }
        // the change comes back over the socket
        waitUntil { !texts(activity).contains("En attente de validation") && !texts(activity).contains("Valider") }
    }

    @Test
    fun onlyTheAuthorOrAnAdminDeletesAMessage() {
        val activity = launch(MEMBER)
        open(activity, forum)
        longPress(activity, "Bienvenue sur le forum des exposants !")
        // A long press on someone else's message opens no menu for a member.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        nav(activity).popBackStack()
        open(activity, moderated)
        joined(moderated)
        longPress(activity, "Où se trouve le vestiaire ?")
        // On the member's own message, item 0 of the menu deletes it on the server, and the row
        // then leaves the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitUntil { messages(moderated).isEmpty() }
        waitUntil { !texts(activity).contains("Où se trouve le vestiaire ?") }
    }

    @Test
    fun aClosedForumShowsItsMessagesButNoInput() {
        val activity = launch(ADMIN)
        open(activity, closed)
        waitUntil { texts(activity).contains("Ce forum est fermé, merci à tous.") }
        assertTrue(texts(activity).contains("Ce forum est fermé"))
        // A closed forum hides the whole input area.
        assertFalse(activity.findViewById<View>(R.id.chatview).isShown)
    }

    @Test
    fun anAdminCreatesAForum() {
        val activity = launch(ADMIN)
        scrollTo(activity, "Forums")
        tap(activity, "Forums")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("CRÉER UN FORUM") }
        tap(activity, "CRÉER UN FORUM")
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<NewChannelDialogFragment>().single().requireView()
        // A 129-character title is refused with a toast, and the dialog stays open for a second
        // try.
        dialog.findViewById<EditText>(R.id.input_field).setText("x".repeat(129))
        dialog.findViewById<View>(R.id.validate_button).performClick()
        assertEquals("Erreur: titre trop long", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.input_field).setText("Nouveautés 2030")
        dialog.findViewById<View>(R.id.validate_button).performClick()
        waitUntil { store("channels").any { it.asJsonObject["informations"].asJsonObject["title"]?.asString == "Nouveautés 2030" } }
        val created = store("channels").map { it.asJsonObject }.single { it["informations"].asJsonObject["title"]?.asString == "Nouveautés 2030" }
        // Type 1 marks a forum, and its creator, ALICE, becomes its sole participant.
        assertEquals(1, created["type"].asInt)
        waitUntil { participants(created["_id"].asString) == listOf(ALICE) }
        assertEquals(6, store("channels").size())
    }

    @Test
    fun aMemberJoinsAndLeavesAForum() {
        val activity = launch(MEMBER)
        open(activity, forum)
        tap(activity, "Je participe")
        waitUntil { participants(forum).contains(BRUNO) && texts(activity).contains("Je ne participe plus") }
        tap(activity, "Je ne participe plus")
        waitUntil { !participants(forum).contains(BRUNO) && texts(activity).contains("Je participe") }
        assertEquals(listOf(ALICE), participants(forum))
    }

    @Test
    fun notificationsCardShowsTheLatestAndOpensTheList() {
        // Copies the first stored notification with a new id, content and later date, then PUTs it
        // before launch, so the home card shows it as the latest.
        val later = store("notifications")[0].asJsonObject.deepCopy().apply {
            addProperty("_id", "65000000000000000000a203")
            addProperty("content", "Le plan du salon est disponible")
            addProperty("date", "2026-01-22T08:00:00.000Z")
        }
        admin("PUT", "/store/notifications", later.toString())
        val activity = launch(MEMBER)
        scrollTo(activity, "Le plan du salon est disponible")
        tap(activity, "Le plan du salon est disponible")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Le programme des conférences est en ligne") }
        // Bruno's notifications, newest first (Alice's is not among them)
        assertEquals(listOf("Mes notifications", "Le plan du salon est disponible", "Le programme des conférences est en ligne"),
            texts(activity).take(3))
        tap(activity, "Le programme des conférences est en ligne")
        assertEquals("Le programme des conférences est en ligne", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pushIdLanguageAndTagsAreRegisteredForTheUser() {
        launch(MEMBER)
        // choosing a language (the seed's link says "fr") registers the user's push data again
        UKLocalizationManager.setCurrentIso("en")
        val app = RuntimeEnvironment.getApplication()
        // The push player id saved in shared preferences. The !! fails if none was stored.
        val pushId = app.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).getString("playerId", null)!!
        waitUntil { store("notificationLinks").map { it.asJsonObject }.single { it["userId"].asString == BRUNO }
            .let { it["onesignalId"].asString == pushId && it["language"].asString == "en" } }
        val tags = app.getSharedPreferences("OneSignalTags", Context.MODE_PRIVATE)
        // Waits for all seven tags before comparing the whole map.
        waitUntil { tags.all.size == 7 }
        assertEquals(mapOf("group_1" to "true", "phone" to "+33 6 00 00 00 02", "user_id" to BRUNO, "real_name" to "Bruno Petit",
            "first_name" to "Bruno", "last_name" to "Petit", "nbr_keywords" to "0"), tags.all)
    }
}
