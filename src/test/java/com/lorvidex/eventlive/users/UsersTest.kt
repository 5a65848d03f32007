package com.lorvidex.eventlive.users

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Switch
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.fragments.HomeFragment
import com.lorvidex.eventlive.AppTest
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.LoadingFragment
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.modules.user.fragments.RegisterFragment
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
    private fun user(id: String) = admin("GET", "/store/users/$id").asJsonObject
    private fun users() = store("users").map { it.asJsonObject }

    private fun setPassword(id: String, password: String) {
        val u = user(id)
        u["classic"].asJsonObject.addProperty("password", password.toMD5())
        admin("PUT", "/store/users", u.toString())
    }

    private lateinit var home: MainActivity

    /** Opens the sign-in screen from the home's login prompt. */
    private fun openLogin(): LoginActivity {
        home = launch()
        tap(home, "Connectez vous pour accéder à plus de fonctionnalités")
        return started(home) as LoginActivity
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** Types [text] into the form row labelled [label]. */
    private fun fill(activity: Activity, label: String, text: String) {
        var row: View? = viewWithText(activity.window.decorView, label) ?: throw AssertionError("no \"$label\" in ${texts(activity)}")
        while (row!!.findViewById<EditText>(R.id.text_input) == null) row = row.parent as View
        row.findViewById<EditText>(R.id.text_input).setText(text)
    }

    /** Registration: opens the form and answers the code dialog with [code]. */
    private fun register(login: Activity, code: String) {
        tap(login, "S'inscrire")
        waitUntil { dialog().isShowing }
        dialog().findViewById<EditText>(com.lorvidex.capindustrie.R.id.code).setText(code)
        dialog().findViewById<View>(com.lorvidex.capindustrie.R.id.validate_button).performClick()
        waitUntil { !dialog().isShowing }
    }

    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun signInWithEmailAndPasswordIsKeptAcrossStarts() {
        setPassword(BRUNO, "bruno-secret")
        val login = openLogin()
        type(login, R.id.email, "member@capindustrie.example")
        type(login, R.id.code, "bruno-secret")
        tap(login, "Se connecter")
        waitUntil { login.isFinishing }
        assertEquals(BRUNO, UKUser.mainUser.id)
        assertEquals("token-member-bruno", prefs().getString("authToken", null))
        // the next start signs in again with the saved token
        stopActivities()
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
        waitUntil { toast() == "Identifiants incorrects" }
        assertFalse(login.isFinishing)
        assertFalse(UKUser.mainUser.isLogin)
        assertTrue(texts(login).contains("Se connecter"))
    }

    @Test
    fun registerWithACodeGivesTheCodesTypeGroupsAndFields() {
        val login = openLogin()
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
        val emma = users().single { it["classic"].asJsonObject["email"].asString == "emma@robotix.example" }
        assertEquals("emma-secret".toMD5(), emma["classic"].asJsonObject["password"].asString)
        assertEquals("1", emma["state"].asString) // the config is restricted: an admin must accept
        val informations = emma["informations"].asJsonObject
        assertEquals("Emma", informations["firstName"].asString)
        assertEquals("B12", informations["stand"].asString)
        assertEquals("exposant", informations["user_custom_type"].asString)
        assertTrue(informations["groups"].asJsonArray.map { it.asString }.contains("2"))
        assertEquals(emma["_id"].asString, UKUser.mainUser.id)
    }

    @Test
    fun registrationRefusesAWrongCodeAMismatchedPasswordAndAUsedEmail() {
        val login = openLogin()
        register(login, "NOPE")
        assertEquals("code erroné", toast())
        assertFalse(texts(login).contains("Valider"))

        register(login, "CAP2030")
        fill(login, "Prénom *", "Bruno")
        fill(login, "Nom *", "Petit")
        fill(login, "Email *", "member@capindustrie.example")
        fill(login, "Mot de passe *", "bruno-secret")
        fill(login, "Répétez *", "bruno-secreT")
        tap(login, "Valider")
        assertEquals("Les mots de passe ne correspondent pas", toast())
        fill(login, "Répétez *", "bruno-secret")
        tap(login, "Valider")
        waitUntil { toast() == "This email is already used" }
        assertEquals(3, users().size)
        assertFalse(login.isFinishing)
    }

    @Test
    fun forgotPasswordAsksTheServerForAReset() {
        val login = openLogin()
        tap(login, "Mot de passe oublié")
        dialog().findViewById<EditText>(R.id.categoryEditText).setText("nobody@capindustrie.example")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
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
        val page = shadowOf(webView).lastLoadedUrl
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(page).build()).execute().use { it.header("Location") }
            ?: throw AssertionError("$page does not redirect")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
    }

    @Test
    fun linkedInSignInCreatesTheMemberAndSignsIn() {
        val login = openLogin()
        tap(login, "LinkedIn")
        val linkedin = started(login)
        followSignInPage(linkedin)
        waitUntil { linkedin.isFinishing }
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
        val etienne = users().single { it["eventBrite"].asJsonObject["id"]?.asString == "400123456789" }
        assertEquals(etienne["_id"].asString, UKUser.mainUser.id)
        assertEquals("Étienne Roux", UKUser.mainUser.fullName)
        assertEquals("etienne.roux@mail.example", etienne["classic"].asJsonObject["email"].asString)
    }

    @Test
    fun termsAreAcceptedOnlyWithBothSwitchesOn() {
        signInAsBruno()
        val terms = dialog()
        assertTrue(terms.isShowing)
        val validate = terms.findViewById<View>(com.lorvidex.capindustrie.R.id.validate_button)
        assertFalse(validate.isClickable)
        terms.findViewById<Switch>(R.id.switch1).isChecked = true
        assertFalse(validate.isClickable)
        terms.findViewById<Switch>(R.id.switch2).isChecked = true
        assertTrue(validate.isClickable)
        validate.performClick()
        assertFalse(terms.isShowing)
        waitUntil { user(BRUNO)["rgpd"].asString == "https://www.events-portal.example/rgpd.html" }
    }

    @Test
    fun refusingTheTermsSignsOut() {
        signInAsBruno()
        val terms = dialog()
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
        assertFalse(UKUser.mainUser.isLogin)
        assertEquals(null, prefs().getString("authToken", null))
        waitUntil { shown(activity) is HomeFragment && texts(activity).contains("Connectez vous pour accéder à plus de fonctionnalités") }
        waitUntil { store("stats").any { it.asJsonObject["type"].asString == "DISCONNECT" } }
    }

    companion object {
        const val ALICE = "650000000000000000000b01"
        const val BRUNO = "650000000000000000000b02"
        const val CHLOE = "650000000000000000000b03"
    }
}

