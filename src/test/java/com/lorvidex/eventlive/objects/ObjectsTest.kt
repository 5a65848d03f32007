/*
 * Drives the app under Robolectric through custom object lists and pages, the photo wall, the idea
 * box and to-do lists, and checks both what the screens show and what ends up in the server's
 * store. Each test launches with a token, taps and scrolls by visible text, and passes to
 * waitUntil any condition that depends on a load or a save before asserting. informations reads
 * the informations object of each stored document, which is where these documents keep their
 * fields. photoWall and pager must run in that order, because pager taps the grid that photoWall
 * opened.
 */
package com.lorvidex.eventlive.objects

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SearchView
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageActivity
import com.lorvidex.eventlive.activities.ImageListActivity
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.modules.user.fragments.RegisterFragment
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.ObjectCustom.fragments.ObjectCustomFragment
import com.lorvidex.eventlive.modules.ObjectCustom.fragments.ObjectCustomListFragment
import com.lorvidex.eventlive.modules.PhotoWall.fragments.UkPictureListFragment
import com.lorvidex.eventlive.modules.ideabox.fragments.IdeaBoxFragment
import com.lorvidex.eventlive.modules.todolist.fragments.TodoListDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs O1 to O6: custom object lists and pages, custom modules, photo wall, idea box, to-do lists. */
class ObjectsTest : AppTest() {


    /**
     * Reads the informations object of every document in the stored collection, in store order; a
     * document without one makes the call throw, so it is used only on collections whose entries
     * carry it.
     */
    private fun informations(collection: String) = store(collection).map { it.asJsonObject["informations"].asJsonObject }


    @Test
    fun objectListShowsTheTypeAndSearchAndFilterNarrowIt() {
        // Opens the exhibitor list as the member; nothing is read until the fragment is the list
        // one and the second seeded exhibitor is shown.
        val activity = launch(MEMBER)
        scrollTo(activity, "Exhibitors")
        tap(activity, "Exhibitors")
        waitUntil { shown(activity) is ObjectCustomListFragment && texts(activity).contains("Solaris Énergie") }
        // Checks screen order: the header, the filter button, the first exhibitor's texts, an
        // empty text, then the second exhibitor, so a change in card content or row order breaks
        // this list.
        assertEquals(listOf("Exhibitors", "Filtrer", "Robotix", "Robots collaboratifs", "", "Solaris Énergie"), texts(activity).take(6))
        // Showing the list records a SHOW_PAGE stat whose info names this list.
        waitUntil { stats("SHOW_PAGE").any { it["info"].asString == "object_list_exposant" } }
        // search by title, then close the search
        val search = activity.findViewById<SearchView>(R.id.search_view)
        // submit is false, so the list has to narrow as the query text changes, with no submit;
        // "sol" keeps the title that starts with a capital S, so the match ignores case.
        search.setQuery("sol", false)
        waitUntil { !texts(activity).contains("Robotix") }
        assertTrue(texts(activity).contains("Solaris Énergie"))
        // Clearing the query and iconifying the view must bring back the full list, which the wait
        // on the first exhibitor checks.
        search.setQuery("", false)
        search.isIconified = true
        waitUntil { texts(activity).contains("Robotix") }
        // filter by a value of the type's filter field, in the user's language
        tap(activity, "Filtrer")
        // The filter opens as an alert dialog; its decor view is searched so that the text helpers
        // reach the dialog's rows and not the activity's.
        val dialog = ShadowAlertDialog.getLatestAlertDialog().window!!.decorView
        tap(dialog, "Sector")
        // Once a field is chosen, the dialog lists that field, a reset entry and then the field's
        // values, in this order.
        assertEquals(listOf("Sector", "Réinitialiser", "Robotics", "Energy", "Digital"), texts(dialog))
        tap(dialog, "Robotics")
        // Cancelling the dialog must not undo the chosen value: the list stays narrowed to the
        // Robotics exhibitor.
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        waitUntil { !texts(activity).contains("Solaris Énergie") }
        assertTrue(texts(activity).contains("Robotix"))
    }

    @Test
    fun objectPageShowsTheFieldsAndFollowsAndFavoritesTheObject() {
        // Launched with the ADMIN token; the link checked below has ALICE as id1, so in this seed
        // that token signs in ALICE.
        val activity = launch(ADMIN)
        scrollTo(activity, "Exhibitors")
        tap(activity, "Exhibitors")
        waitUntil { texts(activity).contains("Solaris Énergie") }
        tap(activity, "Solaris Énergie")
        waitUntil { shown(activity) is ObjectCustomFragment && texts(activity).contains("Suivre cet exposant") }
        scrollTo(activity, "Sector")
        assertTrue(texts(activity).containsAll(listOf("Business", "Énergie solaire industrielle", "About",
            "Centrales solaires pour sites industriels.", "Stand", "B04", "Sector", "Energy")))
        // A field that has no value for this object, such as the website, leaves no label on the
        // page.
        assertFalse(texts(activity).contains("Site web"))
        // follow: a link from the user to the object, then the button gives way
        scrollTo(activity, "Suivre cet exposant")
        tap(activity, "Suivre cet exposant")
        // Following removes the button and the toast confirms that a request was sent.
        waitUntil { !texts(activity).contains("Suivre cet exposant") }
        assertEquals("Demande envoyée", ShadowToast.getTextOfLatestToast())
        // The request is stored as one ukLink from the user to the object, with state "1", type1
        // user and type2 the object type; single fails if the tap stored two.
        val link = informations("objects/ukLink").single { it["id1"].asString == ALICE }
        assertEquals(listOf("1", "user", "650000000000000000000e02", "exposant"),
            listOf(link["state"].asString, link["type1"].asString, link["id2"].asString, link["type2"].asString))
        // favourite, then taken back
        val star = activity.findViewById<View>(R.id.favorite_btn)
        star.performClick()
        // Favourites sit in a per-user collection whose name ends with the user id; on screen the
        // star's alpha is 1 for a favourite and below 1 otherwise.
        waitUntil { store("objects/ukFavorite_$ALICE").size() == 1 && star.alpha == 1f }
        val favorite = informations("objects/ukFavorite_$ALICE").single()
        assertEquals(listOf("exposant", "650000000000000000000e02"), listOf(favorite["type"].asString, favorite["id"].asString))
        // A second click deletes the favourite document instead of adding a duplicate.
        star.performClick()
        waitUntil { store("objects/ukFavorite_$ALICE").size() == 0 && star.alpha < 1f }
        // the picture opens full screen
        scrollTo(activity, "Business")
        // Clicking the picture starts ImageActivity with the object's logo URL in the data extra.
        activity.findViewById<View>(R.id.image_view).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, viewer.component!!.className)
        assertEquals("https://www.events-portal.example/IMG/logo/solaris.png", viewer.getStringExtra("data"))
        // the linked users' section lists Alice now
        scrollTo(activity, "Visiteurs")
        // After the follow, the page's linked-users section lists ALICE's full name.
        waitUntil { texts(activity).contains("Alice Martin") }
    }

    @Test
    fun editedObjectIsSavedWithItsNewPicture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Bruno follows Robotix through an editable link: "My exhibitors" opens it in edit mode
        val activity = launch(MEMBER)
        scrollTo(activity, "My exhibitors")
        tap(activity, "My exhibitors")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Robotix") }
        tap(activity, "Robotix")
        // An editable link opens the page in edit mode, recognised by the required-field label
        // ending in an asterisk.
        waitUntil { shown(activity) is ObjectCustomFragment && texts(activity).contains("Name *") }
        scrollTo(activity, "Business")
        // The Business row edits the object's subtitle, as the saved document shows further down.
        row(activity, "Business").findViewById<EditText>(R.id.text_input).setText("Cobots pour PME")
        // a new picture: taken with the camera, uploaded, then saved in the type's picture field
        activity.findViewById<View>(R.id.image_view).performLongClick()
        // Item 1 of the long-click dialog is the camera: the next request for a result must be
        // ACTION_IMAGE_CAPTURE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // Answers the way a camera does with a thumbnail: a 40 by 30 bitmap in the data extra of
        // an OK result.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        // Valider is tapped only once the upload is stored as the one file and the fragment holds
        // the picture.
        waitUntil { store("files").size() == 1 && (shown(activity) as ObjectCustomFragment).picture != null }
        scrollTo(activity, "Valider")
        tap(activity, "Valider")
        // Index 0 of the exposant collection is the edited object; the wait ends when its new
        // subtitle is saved.
        waitUntil { informations("objects/exposant")[0]["subtitle"].asString == "Cobots pour PME" }
        val robotix = informations("objects/exposant")[0]
        val file = store("files")[0].asJsonObject
        // The logo is the storage download URL built from the uploaded file's name; the
        // description, left untouched, keeps its seeded value.
        assertEquals("https://firebasestorage.googleapis.com/v0/b/eventlive.appspot.com/o/${file["name"].asString}?alt=media", robotix["logo"].asString)
        assertEquals("Concepteur de cobots.", robotix["description"].asString)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Your details have been saved" }
    }

    @Test
    fun registrationPicksItsExhibitorFromTheListInSelectMode() {
        // Signed out, through the login prompt and the registration code dialog; this code leads
        // to the object list in select mode before the form.
        val home = launch()
        tap(home, "Connectez vous pour accéder à plus de fonctionnalités")
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        tap(login, "S'inscrire")
        val code = ShadowAlertDialog.getLatestAlertDialog()
        // The code field and its button come from the capindustrie package's R, not the app's.
        code.findViewById<EditText>(com.lorvidex.capindustrie.R.id.code).setText("STAFF2030")
        code.findViewById<View>(com.lorvidex.capindustrie.R.id.validate_button).performClick()
        waitUntil { shown(login) is ObjectCustomListFragment && texts(login).contains("Robotix") }
        tap(login, "Robotix")
        waitUntil { shown(login) is RegisterFragment }
        scrollTo(login, "Robotix")
        // Picking an object returns to the form with exactly that object selected; single fails on
        // none or several.
        assertEquals("650000000000000000000e01", (shown(login) as RegisterFragment).selectedObject.single().id)
    }

    @Test
    fun singleObjectCardsOpenTheirObjectPage() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Featured exhibitor")
        waitUntil { texts(row(activity, "Featured exhibitor")).contains("Solaris Énergie") }
        // scrolled past the other single card (Tonight) and back, the card shows its object once
        scrollTo(activity, "Tonight")
        scrollTo(activity, "Featured exhibitor")
        // A lambda, so that each call looks the row up again, since after scrolling the row may be
        // a different view.
        val content = { row(activity, "Featured exhibitor").findViewById<FrameLayout>(R.id.content) }
        waitUntil { content().run { childCount > 0 && texts(getChildAt(childCount - 1)).contains("Solaris Énergie") } }
        assertEquals(1, content().childCount)
        tap(row(activity, "Featured exhibitor"), "Solaris Énergie")
        waitUntil { shown(activity) is ObjectCustomFragment && texts(activity).contains("Solaris Énergie") }
        // Tapping the card opens the object page for the card's object id.
        assertEquals("650000000000000000000e02", (shown(activity) as ObjectCustomFragment).objectId)
    }

    /** Opens the photo wall (three pictures) from the home of the user of [token], signed out without one; camera and storage allowed. */
    private fun photoWall(token: String?): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val activity = launch(token)
        scrollTo(activity, "Photo wall")
        tap(activity, "Photo wall")
        // Three is the seeded picture count; the wait needs both the fragment and all three
        // pictures in the grid's adapter.
        waitUntil { shown(activity) is UkPictureListFragment && activity.findViewById<RecyclerView>(R.id.item_view).adapter!!.itemCount == 3 }
        return activity
    }

    /** Taps the wall's first (newest) picture and opens the pager the tap asks for, once it holds the three pictures. */
    private fun pager(activity: MainActivity): ImageListActivity {
        // Child 0 of the grid is the newest picture; its click only asks for ImageListActivity, so
        // the activity is built here from the started intent.
        activity.findViewById<RecyclerView>(R.id.item_view).getChildAt(0).performClick()
        val pager = shadowOf(activity).nextStartedActivity
        assertEquals(ImageListActivity::class.java.name, pager.component!!.className)
        val photos = Robolectric.buildActivity(ImageListActivity::class.java, pager).setup().get()
        // The pager is ready once its adapter holds the same three pictures.
        waitUntil { photos.findViewById<ViewPager>(R.id.viewPagerFullScreen).adapter?.count == 3 }
        return photos
    }

    @Test
    fun photoWallShowsLikesCommentsAndTakesAPhoto() {
        val activity = photoWall(MEMBER)
        // Showing the wall records a SHOW_PAGE stat tagged photo_wall_list.
        waitUntil { stats("SHOW_PAGE").any { it["info"].asString == "photo_wall_list" } }
        // the newest first: a tap opens the pager on it
        val grid = activity.findViewById<RecyclerView>(R.id.item_view)
        val photos = pager(activity)
        // The pager opens on position 0, the picture that was tapped.
        assertEquals(0, photos.findViewById<ViewPager>(R.id.viewPagerFullScreen).currentItem)
        // Bruno liked it already: the like is taken back
        tap(photos, "J'aime")
        // The newest picture is index 2 of the stored ukPicture list, so store order runs oldest
        // first; J'aime takes back BRUNO's earlier like and leaves only ALICE's.
        waitUntil { informations("objects/ukPicture")[2]["idUserLike"].asJsonArray.size() == 1 }
        assertEquals(ALICE, informations("objects/ukPicture")[2]["idUserLike"].asJsonArray[0].asString)
        tap(photos, "Commentaires")
        val notes = ShadowAlertDialog.getLatestAlertDialog().window!!.decorView
        // The comments dialog shows the like count, 1 after the like was taken back.
        assertTrue(texts(notes).contains("1 personnes ont aimé la photo"))
        notes.findViewById<EditText>(R.id.text_comment).setText("Superbe hall")
        tap(notes, "Envoyer")
        // Comments are kept in a collection named after the photo id, one document per comment
        // with photoId, userId and commentText.
        waitUntil { store("objects/ukComment_650000000000000000004003").size() == 1 }
        val comment = informations("objects/ukComment_650000000000000000004003")[0]
        assertEquals(listOf("650000000000000000004003", BRUNO, "Superbe hall"),
            listOf(comment["photoId"].asString, comment["userId"].asString, comment["commentText"].asString))
        waitUntil { texts(notes).contains("Superbe hall") }
        // Finishing the pager returns to the wall for the upload steps.
        photos.finish()
        // a gallery answer without a picture sends nothing; the camera's picture is uploaded
        activity.findViewById<View>(R.id.floatingActionButton).performClick()
        // Item 0 is the gallery: an OK result with an empty Intent carries no picture and must
        // upload nothing, which the single stored file below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        activity.findViewById<View>(R.id.floatingActionButton).performClick()
        // Item 1 is the camera; its bitmap is uploaded and stored as a fourth ukPicture, and the
        // grid shows a fourth item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val camera = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        waitUntil { store("objects/ukPicture").size() == 4 && grid.adapter!!.itemCount == 4 }
        // files holds only the camera upload, so index 0 is its file; the new picture, appended at
        // index 3, has a url built from that file's name and BRUNO as owner.
        val file = store("files")[0].asJsonObject
        val picture = informations("objects/ukPicture")[3]
        assertEquals("https://firebasestorage.googleapis.com/v0/b/eventlive.appspot.com/o/${file["name"].asString}?alt=media", picture["url"].asString)
        assertEquals(BRUNO, picture["userId"].asString)
    }

    @Test
    fun signedOutUserNeitherSendsNorLikesAPhoto() {
        val activity = photoWall(null)
        activity.findViewById<View>(R.id.floatingActionButton).performClick()
        // Signed out, the send button only shows a toast asking the user to sign in.
        assertEquals("Connectez-vous pour envoyer une photo", ShadowToast.getTextOfLatestToast())
        val photos = pager(activity)
        // The like count before the tap; a signed-out J'aime must leave it unchanged.
        val likes = photos.selectedPicture!!.like
        tap(photos, "J'aime")
        assertEquals(likes, photos.selectedPicture!!.like)
    }

    @Test
    fun ideaBoxAddsIdeasAndCountsVotes() {
        val activity = launch(MEMBER)
        scrollTo(activity, "Idea box")
        tap(activity, "Idea box")
        // Two seeded ideas are stored before the add, since one add brings the count to three.
        waitUntil { shown(activity) is IdeaBoxFragment && texts(activity).contains("Navette depuis la gare") }
        // add an idea
        tap(activity, "Ajouter")
        val dialog = ShadowAlertDialog.getLatestAlertDialog().window!!.decorView
        dialog.findViewById<EditText>(R.id.titre_edit_text).setText("Plan en braille")
        dialog.findViewById<EditText>(R.id.description_edit_text).setText("Un plan tactile à l'accueil.")
        // The dialog's own Ajouter button, found in its decor view and not on the screen behind
        // it.
        tap(dialog, "Ajouter")
        waitUntil { store("objects/ukIdeaBox").size() == 3 }
        val idea = store("objects/ukIdeaBox")[2].asJsonObject
        // A new idea starts with plus and minus at "0" and BRUNO as author; decript holds the
        // description.
        assertEquals(listOf("Plan en braille", "Un plan tactile à l'accueil.", "0", "0", BRUNO),
            listOf("title", "decript", "plus", "minus", "userId").map { idea["informations"].asJsonObject[it].asString })
        // The list shows one item more than the three stored ideas.
        waitUntil { activity.findViewById<RecyclerView>(R.id.item_view).adapter!!.itemCount == 4 }
        scrollTo(activity, "Plan en braille")
        // vote: like, the other button flips it, the same again takes it back
        val ideaId = idea["_id"].asString
        // votes reads the idea's response collection as user and response pairs; count reads one
        // counter text from the idea's row.
        val votes = { informations("objects/ukResponseIdeaBox_$ideaId").map { it["user"].asString to it["response"].asString } }
        val count = { id: Int -> row(activity, "Plan en braille").findViewById<android.widget.TextView>(id).text.toString() }
        // Like stores response "1" and the like counter shows 1.
        row(activity, "Plan en braille").findViewById<View>(R.id.button_like).performClick()
        waitUntil { votes() == listOf(BRUNO to "1") && count(R.id.nbr_like) == "1" }
        // Dislike on a liked idea replaces the vote with "-1" instead of adding a second one: like
        // 0, dislike 1.
        row(activity, "Plan en braille").findViewById<View>(R.id.button_dislike).performClick()
        waitUntil { votes() == listOf(BRUNO to "-1") && count(R.id.nbr_like) == "0" && count(R.id.nbr_dislike) == "1" }
        // The same dislike again deletes the vote, which leaves the collection empty and the
        // counter at 0.
        row(activity, "Plan en braille").findViewById<View>(R.id.button_dislike).performClick()
        waitUntil { votes().isEmpty() && count(R.id.nbr_dislike) == "0" }
    }

    @Test
    fun todoListShowsTheUsersListsAndSavesChecks() {
        val activity = launch(MEMBER)
        scrollTo(activity, "My checklists")
        tap(activity, "My checklists")
        waitUntil { shown(activity) is GenericFragment && texts(activity).contains("Préparer ma visite") }
        // One seeded list is not shown to this user; each list shows checked items over all items,
        // 1 of 3 here.
        assertFalse(texts(activity).contains("Bilan du salon"))
        assertTrue(texts(activity).contains("1 / 3"))
        tap(activity, "Préparer ma visite")
        waitUntil { shown(activity) is TodoListDetail && texts(activity).contains("Choisir mes conférences") }
        (find(activity.window.decorView, "Choisir mes conférences") as Switch).performClick()
        waitUntil { informations("objects/UKTodoListUser")[0]["list"].asJsonArray[1].asJsonObject["check"].asBoolean }
        waitUntil { texts(activity).contains("2 / 3") }
    }
}
