/*
 * Runs the sign-in screen: an email field, a code field used as the password, optional EventBrite
 * and LinkedIn buttons, a registration link and a forgot-password dialog. onActivityCreated wires
 * every listener and applies settings from UKConfig.config and XConfigStatic.currentApp (logo,
 * hidden buttons, sign-up message, button colours). Both the sign-in button and the password
 * field's Done key feed the same login path. login shows the progress bar, sends the email and the
 * MD5 of the code to UKUserService.signin, and in either callback hides the progress again. On
 * success it stores the user in UKUser.mainUser, saves its authToken and tells the app by local
 * broadcast.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.customs.CustomTextInputEdit
import com.lorvidex.eventlive.fragments.BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.EventBriteActivity
import com.lorvidex.eventlive.utils.LinkedinActivity
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.setFill
import com.lorvidex.eventlive.utils.toMD5
import com.lorvidex.eventlive.utils.toast

/**
 * The screen holds no session state of its own: the signed-in user lives in UKUser.mainUser and
 * the token in shared preferences.
 */
class LoginFragment : Fragment() {
    var userType = ""

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    /**
     * Runs after onCreateView, so requireView() is safe to call here and in the listeners it
     * installs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        UKStats.sendStats("SHOW_PAGE", "signin")

        val passwordField = requireView().findViewById<CustomTextInputEdit>(R.id.code)
        // IME_NULL is what a hardware Enter key sends, so both the soft keyboard's Done key and
        // Enter submit the form. Returning true consumes the event.
        passwordField.setOnEditorActionListener { v, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                val emailField = requireView().findViewById<CustomTextInputEdit>(R.id.email)
                val email = emailField.text.toString()
                val code = requireView().findViewById<CustomTextInputEdit>(R.id.code)

                login(email, code.text.toString())
                true
            } else {
                false
            }
        }

        val emailField = requireView().findViewById<CustomTextInputEdit>(R.id.email)
        // On the email field, Done only moves focus to the code field and never signs in.
        emailField.setOnEditorActionListener { v, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {

                val code = requireView().findViewById<CustomTextInputEdit>(R.id.code)
                code.requestFocus()
                true
            } else {
                false
            }
        }

        // The default logo is overridden by the language-specific one only when that one is
        // non-empty. For example, with iso "nl" and an empty logoNl the default logo stays, and
        // any language other than fr, en or nl always keeps the default.
        XConfigStatic.currentApp?.let {
            var logoUrl = it.informations?.logo
            when (UKLocalizationManager.getCurrentIso()) {
                "fr" -> if (!it.informations?.logoFr.isNullOrEmpty()) logoUrl = it.informations?.logoFr
                "en" -> if (!it.informations?.logoEn.isNullOrEmpty()) logoUrl = it.informations?.logoEn
                "nl" -> if (!it.informations?.logoNl.isNullOrEmpty()) logoUrl = it.informations?.logoNl
            }

            // An empty URL is skipped, so the layout's own image stays in place.
            logoUrl?.let {
                if (it.isNotEmpty()) {
                    requireView().findViewById<ImageView>(R.id.view_logo).setFill(it)
                }
            }

        }
        // A button is hidden only when its flag is exactly false; any other value leaves it shown.
        if (UKConfig.config.eventBrite == false)
            requireView().findViewById<CustomButton>(R.id.button_eventbrite).visibility = View.GONE
        if (UKConfig.config.linkedin == false)
            requireView().findViewById<CustomButton>(R.id.button_linkedin).visibility = View.GONE
        // With new sign-ups turned off, the register button is removed and the info text explains
        // why. Otherwise the info text is hidden instead.
        if (UKConfig.config.newInscription == false)
        {
            requireView().findViewById<CustomButton>(R.id.register_button).visibility = View.GONE
            val currentLang = UKLocalizationManager.getCurrentIso()
            val config = UKConfig.config.inscription
            // This block runs only when the base message is non-null. A non-empty message for the
            // current language wins; otherwise a non-empty base message is used. For example, iso
            // "de" matches no branch, so the base text is shown. If both are empty, the layout's
            // own text is kept.
            config?.messageInscription?.let {
                var messageInscription: String? = null
                if (currentLang == "fr")
                    messageInscription = config?.messageInscriptionFR
                else if (currentLang == "en")
                    messageInscription = config?.messageInscriptionEN
                else if (currentLang == "nl")
                    messageInscription = config?.messageInscriptionNL

                val textView = requireView().findViewById<TextView>(R.id.text_info_inscription)

                if (!messageInscription.isNullOrEmpty())
                    textView.text = messageInscription
                else if (it.isNotEmpty())
                    textView.text = it
            }
        }
        else
            requireView().findViewById<TextView>(R.id.text_info_inscription).visibility = View.GONE

        // Goes to the registration screen through the navigation graph action, so the action must
        // exist on the login destination.
        requireView().findViewById<CustomButton>(R.id.register_button).setOnClickListener{view ->
            Navigation.findNavController(view).navigate(R.id.action_loginFragment_to_registerFragment)
        }

        requireView().findViewById<CustomButton>(R.id.forgot_password_button).setOnClickListener {
            forgotPassord()
        }

        requireView().findViewById<CustomButton>(R.id.button_eventbrite).setOnClickListener {
            loginEventBrite()
        }

        requireView().findViewById<CustomButton>(R.id.button_linkedin).setOnClickListener {
            loginLinkedin()
        }

        // Same path as the Done key on the password field: both read the current text of both
        // fields at the moment of submission.
        requireView().findViewById<CustomButton>(R.id.email_sign_in_button).setOnClickListener {
            val emailField = requireView().findViewById<CustomTextInputEdit>(R.id.email)
            val email = emailField.text.toString()
            val code = requireView().findViewById<CustomTextInputEdit>(R.id.code)

            login(email, code.text.toString())
        }

        // Falls back to black with white text when the config gives no main colour.
        requireView().findViewById<CustomButton>(R.id.email_sign_in_button).setBackgroundColor(
                UKConfig.config.mainColor ?: Color.BLACK)
        requireView().findViewById<CustomButton>(R.id.email_sign_in_button).setTextColor(
                UKConfig.config.colorOverMainColor ?: Color.WHITE)

    }

    /**
     * Asks for an email in a dialog that reuses the dialog_new_category layout, whose edit text
     * holds the address. OK sends it to resetPassword. A non-null result gives a success toast. A
     * null result gives an error toast and makes errorlabel visible. The failure callback only
     * toasts. Each toast is guarded by context?.let, so a callback arriving after the fragment is
     * detached shows nothing.
     */
    fun forgotPassord()
    {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(localizedStrict("FORGOT_PASSWORD_TITLE", "Réinitialiser son mot de passe"))

        val label = layoutInflater.inflate(R.layout.dialog_new_category, null)
        val errorlabel = label.findViewById<View>(R.id.errorlabel) as TextView
        val categoryEditText = label.findViewById<View>(R.id.categoryEditText) as EditText
        val subTitle = label.findViewById<View>(R.id.subtitletext) as TextView

        builder.setView(label)
        subTitle.text = localizedStrict("FORGOT_PASSWORD_SUBTITLE", "Merci de bien vouloir rentrer votre adresse mail")
        builder.setPositiveButton(android.R.string.ok) { _, _ ->

            UKUserService.resetPassword(categoryEditText.text.toString(), {
                if (it != null)
                    context?.let { context ->
                        toast(context, "Un email a été envoyé avec succés")?.show() }
                else {
                    context?.let { context ->
                        toast(context, localizedStrict("FORGOT_PASSWORD_ERROR_EMAIL", "Erreur, merci de verifier votre adresse email"))?.show() }
                    errorlabel.visibility = View.VISIBLE
                }
            }, {
                context?.let { context ->
                    toast(context, localizedStrict("FORGOT_PASSWORD_ERROR_EMAIL", "Erreur, merci de verifier votre adresse email"))?.show() }
            })
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }

        builder.show()
    }

    /**
     * Request codes passed to startActivityForResult, so the results of the two external sign-in
     * activities can be told apart.
     */
    companion object {
        const val LINKEDIN_REQUEST_CODE = 101

        const val EVENTBRITE_REQUEST_CODE = 102
    }

    private fun loginEventBrite()
    {
        // Started through the Fragment, so the result is delivered to this fragment's
        // onActivityResult with EVENTBRITE_REQUEST_CODE.
        startActivityForResult(Intent(context, EventBriteActivity::class.java), EVENTBRITE_REQUEST_CODE)
    }

    /**
     * The code is hashed with toMD5 before the call, so the service receives the hash and not the
     * typed text. The progress bar is shown first and hidden in both callbacks.
     */
    private fun login(email: String, pass: String) {
        showProgress(true)
        UKUserService.signin(email, pass.toMD5(), { user: UKUser? ->
            if (user != null) {
                UKStats.sendStats("LOGIN", "email")
                // Sets the user as the app-wide signed-in user and builds its groups before
                // anything else reads it.
                UKUser.mainUser = user
                UKUser.mainUser.initGroups()
                // The token is stored in a private preferences file named after the package, under
                // the key "authToken". apply() writes it in the background.
                val sharedPreference = activity?.getSharedPreferences(
                        activity?.packageName, Context.MODE_PRIVATE
                )
                val editor = sharedPreference?.edit()
                editor?.putString("authToken", user.authToken)
                editor?.apply()
                // The local broadcast stays inside the app process. It lets screens that listen
                // for BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED refresh their user info.
                context?.let {
                    val intent = Intent(BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED)
                    LocalBroadcastManager.getInstance(it)
                            .sendBroadcast(intent)
                }

            }
            // These two steps also run when the callback gets a null user, so the progress is
            // hidden and the hosting activity closes in that case too.
            showProgress(false)
            activity?.finish()
        }
        ) { err ->
            Log.d("Login", err.message ?: err.toString())

            val toast = Toast.makeText(requireActivity(), localizedStrict("LOGIN_ERROR", "Identifiants incorrects"),
                    Toast.LENGTH_SHORT)
            toast.show()
            toast.show()

            showProgress(false)
        }
    }

    /**
     * Each view's visibility is set at once, then its alpha is animated over the platform's short
     * animation time. onAnimationEnd sets the same visibility again, so the final state holds even
     * after an interrupted fade. For example, show = true hides the form and fades it to 0, and
     * shows the progress bar and fades it to 1.
     */
    private fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        requireView().findViewById<ConstraintLayout>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.login_form).animate().setDuration(shortAnimTime).alpha(
            (if (show ) 0 else 1).toFloat()
        ).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                requireView().findViewById<ConstraintLayout>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
            }
        })
        requireView().findViewById<ProgressBar>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
        requireView().findViewById<ProgressBar>(R.id.login_progress).animate().setDuration(shortAnimTime).alpha(
            (if (show ) 1 else 0).toFloat()
        ).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                requireView().findViewById<ProgressBar>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
            }
        })
    }

    private fun loginLinkedin() {
        // Works like the EventBrite flow, but its result comes back with LINKEDIN_REQUEST_CODE.
        startActivityForResult(Intent(context, LinkedinActivity::class.java), LINKEDIN_REQUEST_CODE)
    }

}
