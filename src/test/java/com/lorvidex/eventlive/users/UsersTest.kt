/*
 * Drives sign-in, registration, passwords, LinkedIn and Eventbrite sign-in, terms consent,
 * profiles, member lists and admin approval under Robolectric, and checks the outcome in store
 * documents read through admin calls, in prefs and in UKUser.mainUser. When a test needs different
 * seed data (a password, the config, extra members), it changes it first with admin GET and PUT,
 * and only then launches the app. openLogin sets home, so any test that reads home calls it first.
 * networkPage, myProfile, attendees and addMembers build the shared starting points, and the class
 * runs on a screen 1600dp tall.
 */
package com.lorvidex.eventlive.users

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.provider.MediaStore
import android.webkit.WebView
import com.google.gson.JsonParser
import com.lorvidex.eventlive.modules.keywords.fragments.KeywordsFragment
import org.robolectric.RuntimeEnvironment
import android.widget.EditText
import android.widget.Switch
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.fragments.HomeFragment
import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.modules.appointment.fragments.AskAppointmentFragment
import com.lorvidex.eventlive.modules.channel.fragments.ChannelFragment
import com.lorvidex.eventlive.modules.user.fragments.UsersListFragment
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard
import android.widget.SearchView
import com.google.gson.JsonArray
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.LoadingFragment
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.modules.user.fragments.RegisterFragment
import com.lorvidex.eventlive.modules.user.fragments.UserFragment
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.toMD5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs U1 to U10: sign-in, registration, passwords, LinkedIn and EventBrite, consent, profiles, member lists, admin approval. */
@Config(qualifiers = "h1600dp")
class UsersTest : AppTest() {
    /**
     * Fetches one user document through the admin API; setPassword writes the whole document back
     * with a PUT.
     */
    private fun user(id: String) = admin("GET", "/store/users/$id").asJsonObject
    private fun users() = store("users").map { it.asJsonObject }

    private fun setPassword(id: String, password: String) {
        // Passwords are stored as the MD5 of the text, so the seeded user is given a known one
        // here.
        val u = user(id)
        u["classic"].asJsonObject.addProperty("password", password.toMD5())
        admin("PUT", "/store/users", u.toString())
    }

    /**
     * Set only by openLogin; tests that read it must call openLogin first.
     */
    private lateinit var home: MainActivity

    /** Opens the sign-in screen from the home's login prompt. */
    private fun openLogin(): LoginActivity {
        home = launch()
        tap(home, "Connectez vous pour accéder à plus de fonctionnalités")
        // The prompt starts LoginActivity, which started returns and this line casts.
        return started(home) as LoginActivity
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** Types [text] into the form row labelled [label]. */
    private fun fill(activity: Activity, label: String, text: String) {
        // Climbs from the label's view through its parents to the nearest one that holds a
        // text_input, so a label and its field need only share an ancestor.
        var row: View? = find(activity.window.decorView, label)
        while (row!!.findViewById<EditText>(R.id.text_input) == null) row = row.parent as View
        row.findViewById<EditText>(R.id.text_input).setText(text)
    }

    /** Registration: opens the form and answers the code dialog with [code]. */
    private fun register(login: Activity, code: String) {
        tap(login, "S'inscrire")
        // Waits for the dialog before typing and for it to close afterwards: a wrong code must
        // close it too, or the second wait never ends.
        waitUntil { dialog().isShowing }
        dialog().findViewById<EditText>(com.lorvidex.capindustrie.R.id.code).setText(code)
        dialog().findViewById<View>(com.lorvidex.capindustrie.R.id.validate_button).performClick()
        waitUntil { !dialog().isShowing }
    }

    /**
     * The code, terms, password and list dialogs are each the latest AlertDialog, so they are
     * looked up again on every call.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun signInWithEmailAndPasswordIsKeptAcrossStarts() {
        // Gives BRUNO a known password, which is typed into the code field.
        setPassword(BRUNO, "bruno-secret")
        val login = openLogin()
        type(login, R.id.email, "member@capindustrie.example")
        type(login, R.id.code, "bruno-secret")
        // Signed out, the tab bar has no member tab.
        assertFalse(texts(home).contains("Attendees"))
        tap(login, "Se connecter")
        waitUntil { login.isFinishing }
        assertEquals(BRUNO, UKUser.mainUser.id)
        // The sign-in saves the server's token in prefs under authToken.
        assertEquals("token-member-bruno", prefs().getString("authToken", null))
        // the tab bar now shows the member's tabs
        assertTrue(texts(home).containsAll(listOf("Attendees", "Profile")))
        // the next start signs in again with the saved token
        stopActivities()
        // Simulates a fresh start: activities stopped, the user reset to a copy of the anonymous
        // one and LoadingFragment.loaded cleared, so launch has to sign in again from the saved
        // token.
        UKUser.mainUser = UKUser.anonymousUser.copy()
        LoadingFragment.loaded = false
        val again = launch()
        assertEquals(BRUNO, UKUser.mainUser.id)
        assertFalse(texts(again).contains("Connectez vous pour accéder à plus de fonctionnalités"))
    }

    /** Signs in as Bruno through the sign-in screen; home stays in [home]. */
    private fun signInAsBruno() {
        setPassword(BRUNO, "bruno-secret")
        val login = openLogin()
        type(login, R.id.email, "member@capindustrie.example")
        type(login, R.id.code, "bruno-secret")
        tap(login, "Se connecter")
        waitUntil { login.isFinishing }
    }

    @Test
    fun wrongPasswordKeepsTheLoginScreen() {
        val login = openLogin()
        type(login, R.id.email, "member@capindustrie.example")
        type(login, R.id.code, "not-the-password")
        tap(login, "Se connecter")
        // A refused sign-in shows a toast, keeps the screen open and leaves the user signed out.
        waitUntil { toast() == "Identifiants incorrects" }
        assertFalse(login.isFinishing)
        assertFalse(UKUser.mainUser.isLogin)
        assertTrue(texts(login).contains("Se connecter"))
    }

    @Test
    fun registerWithACodeGivesTheCodesTypeGroupsAndFields() {
        val login = openLogin()
        // Lower case here and upper case in the next tests both open the form, so the code is
        // matched regardless of case.
        register(login, "cap2030")
        waitUntil { texts(login).contains("Stand") }
        fill(login, "Prénom *", "Emma")
        fill(login, "Nom *", "Lambert")
        fill(login, "Email *", "emma@robotix.example")
        fill(login, "Mot de passe *", "emma-secret")
        fill(login, "Répétez *", "emma-secret")
        fill(login, "Stand", "B12")
        tap(login, "Valider")
        waitUntil { login.isFinishing }
        // The new user is found by email, and the password is stored as its MD5.
        val emma = users().single { it["classic"].asJsonObject["email"].asString == "emma@robotix.example" }
        assertEquals("emma-secret".toMD5(), emma["classic"].asJsonObject["password"].asString)
        assertEquals("1", emma["state"].asString) // the config is restricted: an admin must accept
        val informations = emma["informations"].asJsonObject
        assertEquals("Emma", informations["firstName"].asString)
        assertEquals("B12", informations["stand"].asString)
        // The code gives the user type exposant and group "2"; the Stand field belongs to that
        // type.
        assertEquals("exposant", informations["user_custom_type"].asString)
        assertTrue(informations["groups"].asJsonArray.map { it.asString }.contains("2"))
        // The new user is signed in right away.
        assertEquals(emma["_id"].asString, UKUser.mainUser.id)
    }

    @Test
    fun registrationRefusesAWrongCodeAMismatchedPasswordAndAUsedEmail() {
        val login = openLogin()
        register(login, "NOPE")
        // A wrong code shows a toast and no form.
        assertEquals("code erroné", toast())
        assertFalse(texts(login).contains("Valider"))

        register(login, "CAP2030")
        fill(login, "Prénom *", "Bruno")
        fill(login, "Nom *", "Petit")
        fill(login, "Email *", "member@capindustrie.example")
        fill(login, "Mot de passe *", "bruno-secret")
        fill(login, "Répétez *", "bruno-secreT")
        tap(login, "Valider")
        // The toast is checked right after the tap, with no wait.
        assertEquals("Les mots de passe ne correspondent pas", toast())
        fill(login, "Répétez *", "bruno-secret")
        tap(login, "Valider")
        // With matching passwords and a seeded email the server refuses, and the store keeps its
        // three seeded users.
        waitUntil { toast() == "This email is already used" }
        assertEquals(3, users().size)
        assertFalse(login.isFinishing)
    }

    @Test
    fun registrationWithoutAMainColourOrAnEmailFieldShowsTheServersRefusal() {
        val config = admin("GET", "/store/configs/650000000000000000000a01").asJsonObject
        // With mainColor removed and the inscription email field turned off, the form has no email
        // row and the server refuses the registration, so no user is added.
        config["config"].asJsonObject.remove("mainColor")
        config["config"].asJsonObject["inscription"].asJsonObject.addProperty("email", false)
        admin("PUT", "/store/configs", config.toString())
        val login = openLogin()
        register(login, "CAP2030")
        assertFalse(texts(login).contains("Email *"))
        fill(login, "Prénom *", "Emma")
        fill(login, "Nom *", "Lambert")
        fill(login, "Mot de passe *", "emma-secret")
        fill(login, "Répétez *", "emma-secret")
        tap(login, "Valider")
        waitUntil { toast() == "Erreur de connexion au service d'inscription" }
        assertEquals(3, users().size)
    }

    @Test
    fun forgotPasswordAsksTheServerForAReset() {
        val login = openLogin()
        tap(login, "Mot de passe oublié")
        dialog().findViewById<EditText>(R.id.categoryEditText).setText("nobody@capindustrie.example")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // An unknown email gives an error toast; BRUNO's email stores one passwordResets record
        // holding his id.
        waitUntil { toast() == "Erreur, merci de verifier votre adresse email" }
        tap(login, "Mot de passe oublié")
        dialog().findViewById<EditText>(R.id.categoryEditText).setText("member@capindustrie.example")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { toast() == "Un email a été envoyé avec succés" }
        assertEquals(BRUNO, store("passwordResets").single().asJsonObject["userId"].asString)
    }

    /**
     * What a browser does with the sign-in page in [activity]'s WebView (which Robolectric does not
     * load): requests the page's URL and hands its redirect to the activity's WebViewClient.
     */
    private fun followSignInPage(activity: Activity) {
        val webView = activity.findViewById<WebView>(R.id.main_activity_web_view)
        // The URL the activity asked the WebView to load.
        val page = shadowOf(webView).lastLoadedUrl
        // Redirects are not followed, so the Location header, which the sign-in page answers with,
        // can be read; use closes the response.
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(page).build()).execute().use { it.header("Location") }
            ?: throw AssertionError("$page does not redirect")
        // The activity's client receives the redirect as if the WebView were leaving the page.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
    }

    @Test
    fun linkedInSignInCreatesTheMemberAndSignsIn() {
        val login = openLogin()
        tap(login, "LinkedIn")
        val linkedin = started(login)
        followSignInPage(linkedin)
        waitUntil { linkedin.isFinishing }
        // A LinkedIn sign-in creates a user holding the LinkedIn id, with the email in
        // informations, and records a LOGIN stat tagged linkedin.
        val diane = users().single { it["linkedin"].asJsonObject["id"]?.asString == "Ld9xQ2" }
        assertEquals(diane["_id"].asString, UKUser.mainUser.id)
        assertEquals("diane.lefevre@mail.example", diane["informations"].asJsonObject["email"].asString)
        assertEquals("Diane Lefèvre", UKUser.mainUser.fullName)
        waitUntil { store("stats").any { it.asJsonObject["type"].asString == "LOGIN" && it.asJsonObject["info"].asString == "linkedin" } }
    }

    @Test
    fun eventBriteSignInCreatesTheMemberAndSignsIn() {
        val login = openLogin()
        tap(login, "Eventbrite")
        val eventbrite = started(login)
        followSignInPage(eventbrite)
        waitUntil { eventbrite.isFinishing }
        // The Eventbrite user holds the Eventbrite id, and its email goes in classic instead.
        val etienne = users().single { it["eventBrite"].asJsonObject["id"]?.asString == "400123456789" }
        assertEquals(etienne["_id"].asString, UKUser.mainUser.id)
        assertEquals("Étienne Roux", UKUser.mainUser.fullName)
        assertEquals("etienne.roux@mail.example", etienne["classic"].asJsonObject["email"].asString)
    }

    @Test
    fun termsAreAcceptedOnlyWithBothSwitchesOn() {
        signInAsBruno()
        // After BRUNO signs in, the terms dialog is the latest one shown.
        val terms = dialog()
        assertTrue(terms.isShowing)
        val validate = terms.findViewById<View>(com.lorvidex.capindustrie.R.id.validate_button)
        // Validate becomes clickable only when both switches are on; one alone is not enough.
        assertFalse(validate.isClickable)
        terms.findViewById<Switch>(R.id.switch1).isChecked = true
        assertFalse(validate.isClickable)
        terms.findViewById<Switch>(R.id.switch2).isChecked = true
        assertTrue(validate.isClickable)
        validate.performClick()
        assertFalse(terms.isShowing)
        // Accepting stores the terms page URL in the user's rgpd field.
        waitUntil { user(BRUNO)["rgpd"].asString == "https://www.events-portal.example/rgpd.html" }
    }

    @Test
    fun refusingTheTermsSignsOut() {
        signInAsBruno()
        val terms = dialog()
        // button3 refuses: the dialog closes, the user is signed out, the saved token is removed
        // and rgpd stays empty.
        terms.findViewById<View>(R.id.button3).performClick()
        assertFalse(terms.isShowing)
        assertFalse(UKUser.mainUser.isLogin)
        assertEquals(null, prefs().getString("authToken", null))
        assertEquals("", user(BRUNO)["rgpd"].asString)
    }

    @Test
    fun signOutFromTheSettingsTab() {
        val activity = launch(MEMBER)
        tap(activity, "Profile")
        waitUntil { texts(activity).contains("Sign out") }
        tap(activity, "Sign out")
        // Sign-out clears the user and the token at once; the return to the signed-out home and
        // the DISCONNECT stat are waited for.
        assertFalse(UKUser.mainUser.isLogin)
        assertEquals(null, prefs().getString("authToken", null))
        waitUntil { shown(activity) is HomeFragment && texts(activity).contains("Connectez vous pour accéder à plus de fonctionnalités") }
        waitUntil { store("stats").any { it.asJsonObject["type"].asString == "DISCONNECT" } }
    }

    /** Opens the custom page of the network modules (seed: page-reseau). */
    private fun networkPage(token: String): MainActivity {
        val activity = launch(token)
        // Sends the home fragment to the page-reseau custom page through its pageId argument.
        nav(activity).navigate(R.id.homeFragment, bundleOf("pageId" to "page-reseau"))
        // A failed wait is rethrown with the shown fragment and its texts in the message.
        try { waitUntil { (shown(activity) as? HomeFragment)?.pageId == "page-reseau" && texts(activity).contains("Mon profil") } } catch (e: AssertionError) { throw AssertionError("" + shown(activity) + texts(activity)) }
        return activity
    }

    /** Opens the signed-in member's own profile from the page's MYPROFIL tile. */
    private fun myProfile(): MainActivity {
        val activity = networkPage(MEMBER)
        tap(activity, "Mon profil")
        // The profile is loaded once the user's own last name shows.
        waitUntil { shown(activity) is UserFragment && texts(activity).contains("Petit") }
        return activity
    }

    private fun informations(id: String) = user(id)["informations"].asJsonObject

    @Test
    fun myProfileSavesTheChangedFieldsWhenLeft() {
        val activity = myProfile()
        fill(activity, "Job", "Directeur")
        fill(activity, "Prénom *", "") // a blanked required field is not sent
        // Turning the network switch off is saved as the string "false".
        activity.findViewById<Switch>(R.id.switch3).isChecked = false
        // Leaving the profile through the Accueil tab saves it; both the store and the local
        // UKUser get the new job.
        tap(activity, "Accueil")
        waitUntil { informations(BRUNO)["job"].asString == "Directeur" }
        assertEquals("false", informations(BRUNO)["wantNetwork"].asString)
        assertEquals("Bruno", informations(BRUNO)["firstName"].asString)
        assertEquals("Directeur", UKUser.mainUser.getInformations("job"))
    }

    @Test
    fun myProfileOpensWhenAnObjectTypeOfTheConfigHasNoFields() {
        val config = admin("GET", "/store/configs/650000000000000000000a01").asJsonObject
        // The config's first object type loses its custom field list; the profile must still open
        // and show its fields.
        config["config"].asJsonObject["customObject"].asJsonArray[0].asJsonObject.remove("custom")
        admin("PUT", "/store/configs", config.toString())
        assertTrue(texts(myProfile()).contains("Job"))
    }

    @Test
    fun anUntouchedFieldKeepsItsPlaceholderOutOfTheProfile() {
        val config = admin("GET", "/store/configs/650000000000000000000a01").asJsonObject
        // Appends a text field bio, with an English placeholder, to the first custom group of the
        // registration config.
        config["config"].asJsonObject["inscription"].asJsonObject["customs"].asJsonArray[0].asJsonObject["custom"].asJsonArray
            .add(JsonParser.parseString("""{"id": "bio", "tint": "Présentation", "placeholder_en": "Tell us about you", "type": "text"}"""))
        admin("PUT", "/store/configs", config.toString())
        val activity = myProfile()
        assertTrue(texts(activity).contains("Tell us about you"))
        fill(activity, "Job", "Directeur")
        tap(activity, "Accueil")
        waitUntil { informations(BRUNO)["job"].asString == "Directeur" }
        // The placeholder shows, but an untouched field adds no bio key when the profile is saved.
        assertFalse(informations(BRUNO).has("bio"))
    }

    @Test
    fun profilePictureIsUploadedAndSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val activity = myProfile()
        activity.findViewById<View>(R.id.picture_edit).performClick()
        shadowOf(dialog()).clickOnItem(1) // from the camera
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        // The profile is saved with the uploaded picture's URL, and fetching that URL must return
        // some bytes.
        waitUntil { informations(BRUNO).has("profilPicture") && informations(BRUNO)["profilPicture"].asString.isNotEmpty() }
        val url = informations(BRUNO)["profilPicture"].asString
        val picture = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }
        assertTrue(picture.isNotEmpty())
    }

    @Test
    fun keywordsAreAddedCreatedAndRemoved() {
        val activity = myProfile()
        tap(activity, "Mots clés")
        // The profile's keyword page, which starts with the seeded robotique keyword.
        waitUntil { shown(activity) is KeywordsFragment && texts(activity).contains("robotique") }
        val input = activity.findViewById<EditText>(R.id.input_text)
        // Local helper: types a word and presses send.
        fun add(word: String) {
            input.setText(word)
            activity.findViewById<View>(R.id.send_button).performClick()
        }
        fun keywords() = informations(BRUNO)["keywords"].asJsonArray.map { it.asString }
        add("deux mots")
        // A word that contains a space is refused at once with a toast.
        assertEquals("Merci de ne pas utiliser d'espace", toast())
        add("Energie")
        // Energie matches the existing ENERGIE keyword, shown in lower case, so its id is appended
        // and no new keyword is made.
        waitUntil { keywords() == listOf(ROBOTIQUE, ENERGIE) && texts(activity).contains("energie") }
        add("hydrogene")
        waitUntil { keywords().size == 3 }
        // An unknown word creates one keywords document, whose id is appended third.
        val hydrogene = store("keywords").map { it.asJsonObject }.single { it["value"].asString == "hydrogene" }
        assertEquals(hydrogene["_id"].asString, keywords()[2])
        waitUntil { texts(activity).contains("hydrogene") }
        var chip: View = find(activity.window.decorView, "robotique")
        // Climbs from the chip's text to the ancestor holding its cancel button; removing a
        // keyword keeps the others in order.
        while (chip.findViewById<View>(R.id.cancel_button) == null) chip = chip.parent as View
        chip.findViewById<View>(R.id.cancel_button).performClick()
        waitUntil { keywords() == listOf(ENERGIE, hydrogene["_id"].asString) }
    }

    @Test
    fun changePasswordFromMyProfile() {
        val activity = myProfile()
        tap(activity, "Modifier mon mot de passe")
        val dialog = dialog()
        fun change(password: String, confirm: String) {
            dialog.findViewById<EditText>(com.lorvidex.capindustrie.R.id.code).setText(password)
            dialog.findViewById<EditText>(R.id.password_confirm).setText(confirm)
            dialog.findViewById<View>(com.lorvidex.capindustrie.R.id.validate_button).performClick()
        }
        // A mismatch and then a 5-letter password are both refused by toasts checked with no wait;
        // the message asks for more than 5 characters, so 5 fails.
        change("nouveau-mdp", "nouveau-mpd")
        assertEquals("Les mots de passe ne sont pas identiques", toast())
        change("court", "court")
        assertEquals("Le mot de passe doit contenir plus de 5 caractères", toast())
        change("nouveau-mdp", "nouveau-mdp")
        // A valid change stores the MD5 of the new password and closes the dialog.
        waitUntil { user(BRUNO)["classic"].asJsonObject["password"].asString == "nouveau-mdp".toMD5() }
        waitUntil { !dialog.isShowing }
    }

    /** Puts members in the server's store: [names] (first and last name) in [group] and [state]; gives their ids. */
    private fun addMembers(names: List<Pair<String, String>>, group: String = "1", state: String = "2"): List<String> {
        // Each member gets the email member<index>.<group>@mail.example, unique within one call,
        // plus the given state; a PUT with an array creates them all and returns the documents,
        // whose _id values are returned.
        val list = JsonArray()
        names.forEachIndexed { i, (first, last) ->
            list.add(JsonParser.parseString("""{"appId": "650000000000000000000a01", "authToken": "", "state": "$state", "superAdmin": false, "active": true, "rgpd": "",
                "classic": {"email": "member$i.$group@mail.example"}, "linkedin": {}, "eventBrite": {}, "mongoose_updated_at": "2026-01-10T09:00:00.000Z",
                "informations": {"firstName": "$first", "lastName": "$last", "groups": ["$group"], "keywords": [], "wantNetwork": "true"}}"""))
        }
        return admin("PUT", "/store/users", list.toString()).asJsonArray.map { it.asJsonObject["_id"].asString }
    }

    /** The list of the shown fragment. */
    private fun list(activity: MainActivity) = shown(activity)!!.requireView().findViewById<CustomRecyclerView>(R.id.item_view)

    /** The names on the cards of the shown users list. */
    private fun cards(activity: MainActivity) = list(activity).viewObjects.filterIsInstance<UserCard>().map { it.user?.fullName }

    /** Scrolls the shown users list from its top to its end, which asks for the next page. */
    private fun scrollToEnd(activity: MainActivity) {
        // Goes back to the top and idles the main looper so the list is laid out, then scrolls in
        // large steps until it can scroll no further.
        list(activity).scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        do list(activity).scrollBy(0, 100000) while (list(activity).canScrollVertically(1))
    }

    /** The members list of the Attendees tab (state 2). */
    private fun attendees(token: String): MainActivity {
        val activity = launch(token)
        tap(activity, "Attendees")
        waitUntil { shown(activity) is UsersListFragment && cards(activity).isNotEmpty() }
        return activity
    }

    @Test
    fun usersListPagesSearchesAndKeepsToItsGroups() {
        val config = admin("GET", "/store/configs/650000000000000000000a01").asJsonObject
        // Limits the Attendees tab to group 1.
        config["config"].asJsonObject["tabBarV2"].asJsonArray.map { it.asJsonObject }.single { it["_id"].asString == "t-users" }.addProperty("groupFilter", "1")
        admin("PUT", "/store/configs", config.toString())
        // 25 group-1 members, numbered with %02d so text order matches number order (Membre 01 to
        // Membre 25); unpadded, Membre 10 would sort before Membre 2.
        addMembers((1..25).map { "Anna" to "Membre %02d".format(it) })
        // Two group-2 members that the group filter must keep out, one of them with the same first
        // name.
        addMembers(listOf("Denis" to "Moreau", "Anna" to "Membre 99"), group = "2")
        val activity = attendees(MEMBER)
        // pages of 20 by first name; the member himself (Bruno, on the second page) is left out
        waitUntil { cards(activity).size == 20 }
        assertEquals("Anna Membre 01", cards(activity)[0])
        scrollToEnd(activity)
        // The second page brings 20 + 5 = 25 cards, and BRUNO is not among them.
        waitUntil { cards(activity).size == 25 }
        assertEquals("Anna Membre 25", cards(activity).last())
        assertFalse(cards(activity).contains("Bruno Petit"))
        assertFalse(cards(activity).contains("Anna Membre 99"))
        // a search pages as the list does
        activity.findViewById<SearchView>(R.id.search_view).setQuery("anna", false)
        waitUntil { cards(activity).size == 20 }
        scrollToEnd(activity)
        waitUntil { cards(activity).size == 25 }
        assertEquals("Anna Membre 01", cards(activity)[0])
        // The only Moreau is in group 2: the search is recorded as a SEARCH stat and shows no
        // cards.
        activity.findViewById<SearchView>(R.id.search_view).setQuery("Moreau", false)
        waitUntil { stats("SEARCH").any { it["infoId"]?.asString == "Moreau" } }
        waitUntil { cards(activity).isEmpty() }
    }

    @Test
    fun anotherMembersProfileOffersMessageAppointmentAndContact() {
        // One added group-2 member, opened from the Attendees list.
        val denis = addMembers(listOf("Denis" to "Moreau"), group = "2").single()
        val activity = attendees(MEMBER)
        waitUntil { texts(activity).contains("Denis Moreau") }
        tap(activity, "Denis Moreau")
        waitUntil { shown(activity) is UserFragment && texts(activity).contains("Envoyer un message") }
        assertTrue(texts(activity).containsAll(listOf("Prendre un rendez-vous", "Ajouter aux contacts")))
        // Another member's profile has no password change.
        assertFalse(texts(activity).contains("Modifier mon mot de passe"))
        tap(activity, "Ajouter aux contacts")
        // Add to contacts starts an insert intent carrying the member's full name.
        assertEquals("Denis Moreau", shadowOf(activity).nextStartedActivity.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME))
        tap(activity, "Prendre un rendez-vous")
        waitUntil { shown(activity) is AskAppointmentFragment }
        // Back from the appointment form to the profile.
        nav(activity).popBackStack()
        waitUntil { shown(activity) is UserFragment && texts(activity).contains("Envoyer un message") }
        tap(activity, "Envoyer un message")
        waitUntil { shown(activity) is ChannelFragment }
        // Chats whose participants are exactly BRUNO and the added member.
        fun chats() = store("channels").map { it.asJsonObject }.filter { c -> c["participants"].asJsonArray.map { it.asJsonObject["id"].asString }.toSet() == setOf(BRUNO, denis) }
        val channel = chats().single()
        // The channel fragment receives the new chat's id as channelId.
        assertEquals(channel["_id"].asString, shown(activity)!!.requireArguments().getString("channelId"))
        // the same chat again, not a second one
        nav(activity).popBackStack()
        waitUntil { shown(activity) is UserFragment && texts(activity).contains("Envoyer un message") }
        tap(activity, "Envoyer un message")
        waitUntil { shown(activity) is ChannelFragment }
        assertEquals(channel["_id"].asString, shown(activity)!!.requireArguments().getString("channelId"))
        // The second tap reuses the chat: the same channelId, and still one chat.
        assertEquals(1, chats().size)
    }

    @Test
    fun myGroupListsMyGroupsMembersAndSettingsChangeTheLanguage() {
        // A group-2 member and a group-1 member: Mon groupe shows only group 1, that is the seeded
        // CHLOE user and the new member, without BRUNO himself.
        addMembers(listOf("Denis" to "Moreau"), group = "2")
        addMembers(listOf("Emma" to "Lambert"))
        // (the connect card is the way in of every sign-in test: openLogin)
        val activity = networkPage(MEMBER)
        tap(activity, "Mon groupe")
        waitUntil { shown(activity) is UsersListFragment && cards(activity).size == 2 }
        assertEquals(listOf("Chloé Durand", "Emma Lambert"), cards(activity))
        // settings: the language
        tap(activity, "Profile")
        waitUntil { texts(activity).contains("Change language") }
        tap(activity, "Change language")
        // Item 0 of the language dialog switches to French, so the tab reads Profil and the home
        // shows again.
        shadowOf(dialog()).clickOnItem(0)
        waitUntil { texts(activity).contains("Profil") && shown(activity) is HomeFragment }
        assertEquals("fr", com.lorvidex.eventlive.utils.UKLocalizationManager.currentIso)
    }

    @Test
    fun anAdminAcceptsOrRefusesNewMembersWithANotification() {
        // A pending member, with state "1".
        val denis = addMembers(listOf("Denis" to "Moreau"), state = "1").single()
        val activity = networkPage(ADMIN)
        tap(activity, "Les participants")
        // The admin's list starts with the two pending members.
        waitUntil { shown(activity) is UsersListFragment && cards(activity).take(2).toSet() == setOf("Chloé Durand", "Denis Moreau") }
        fun answer(name: String, button: Int) {
            var card: View = find(activity.window.decorView, name)
            // Climbs from the name's view to the card that holds the button, then clicks it.
            while (card.findViewById<View>(button) == null) card = card.parent as View
            card.findViewById<View>(button).performClick()
        }
        // Pending cards are the ones with needConfirmation.
        fun pending() = list(activity).viewObjects.filterIsInstance<UserCard>().filter { it.needConfirmation }.map { it.user?.fullName }
        answer("Chloé Durand", R.id.accept_button)
        // Accepting notifies the member, sets state "2" and group "1", and moves the card from
        // pending into the list.
        waitUntil { store("notifications").any { it.asJsonObject["userId"].asString == CHLOE } }
        // the answered member leaves the pending cards and joins the list
        waitUntil { pending() == listOf("Denis Moreau") && cards(activity).contains("Chloé Durand") }
        assertEquals("2", user(CHLOE)["state"].asString)
        assertEquals("1", informations(CHLOE)["group"].asString)
        assertEquals("Votre demande a été traitée, bienvenue",
            store("notifications").map { it.asJsonObject }.single { it["userId"].asString == CHLOE }["content"].asString)
        // Refusing also notifies, sets state "0" and drops the card.
        answer("Denis Moreau", R.id.refuse_button)
        waitUntil { store("notifications").any { it.asJsonObject["userId"].asString == denis } }
        assertEquals("0", user(denis)["state"].asString)
        waitUntil { pending().isEmpty() && !cards(activity).contains("Denis Moreau") }
        // a member sees no pending members
        stopActivities()
        // With the member token, the list shows no pending card and not the refused member.
        val member = attendees(MEMBER)
        assertFalse(cards(member).contains("Denis Moreau"))
        assertFalse(list(member).viewObjects.filterIsInstance<UserCard>().any { it.needConfirmation })
    }

    companion object {
        /**
         * Ids of the seeded robotique and energie keywords, in the form they take in a user's
         * keywords list.
         */
        const val ROBOTIQUE = "650000000000000000000c01"
        const val ENERGIE = "650000000000000000000c02"
    }
}

