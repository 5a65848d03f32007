/*
 * Builds a consent dialog with two switches that must both be on before the validate button
 * becomes usable, plus two buttons that open the CGU and RGPD pages from the app config.
 * Validating sends RGPD consent for the main user. The other button signs the user out, clears the
 * stored auth token and resets the hosting NavBarActivity to its first tab. initWithObjectId must
 * run before the dialog is shown, since it wires the listeners and colours.
 */
package com.lorvidex.eventlive.utils

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Switch
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.comments.BaseDialogHelper

class CGVDialogDialogHelp(context: Context): BaseDialogHelper() {

    /**
     * Set by initWithObjectId, but the click handlers there capture the method's context
     * parameter, not this property.
     */
    var context: Context? = null

    override val dialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.cgv_dialog, null)
    }

    override val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    var objectId: String = ""

    /**
     * Each view is looked up in dialogView on first access, so touching any of them forces the
     * layout to be inflated.
     */
    val switch1: Switch by lazy {
        dialogView.findViewById<Switch>(R.id.switch1)
    }

    val switch2: Switch by lazy {
        dialogView.findViewById<Switch>(R.id.switch2)
    }

    val validateButton: Button by lazy {
        dialogView.findViewById<Button>(com.lorvidex.capindustrie.R.id.validate_button)
    }

    val cguButton: Button by lazy {
        dialogView.findViewById<Button>(R.id.cgu_button)
    }

    val rgpdButton: Button by lazy {
        dialogView.findViewById<Button>(R.id.rgpd_button)
    }

    val noButton: Button by lazy {
        dialogView.findViewById<Button>(R.id.button3)
    }


    /**
     * Validation is enabled only when both switches are on; with switch1 on and switch2 off, the
     * button is drawn at half opacity and ignores clicks.
     */
    fun updateBtn() {
        if (switch1.isChecked && switch2.isChecked){
            validateButton.alpha = 1F
            validateButton.isClickable = true
        } else{
            validateButton.alpha = 0.5F
            validateButton.isClickable = false
        }
    }

    fun initWithObjectId(context: Context) {

        this.context = context

        // updateBtn reads both switches itself, so the isChecked argument isn't needed.
        switch1.setOnCheckedChangeListener { _, isChecked ->
            updateBtn()
        }

        switch2.setOnCheckedChangeListener { _, isChecked ->
            updateBtn()
        }

        cguButton.setOnClickListener {
            // Opens the configured CGU address with ACTION_VIEW, so any app that handles that URI
            // can take it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(UKConfig.getConfig().cgu))
            context.startActivity(intent)
        }

        rgpdButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(UKConfig.getConfig().rgpd))
            context.startActivity(intent)
        }


        // Both buttons get their background only when the config defines mainColor.
        UKConfig.getConfig().mainColor.let { mainColor ->
            validateButton.apply {
                mainColor?.let(this::setBackgroundColor)
                setOnClickListener {
                    // Consent is sent only when the config defines an rgpd value, and the empty
                    // callback means the dialog closes without waiting for the result.
                    UKConfig.getConfig().rgpd?.let {
                        UKUser.getMainUser().rgpd(it) {}
                    }
                    dismissAll()
                }
                // Sets the starting enabled state from the switches before any toggle happens,
                // after setOnClickListener, which makes the button clickable.
                updateBtn()
            }

            noButton.apply {
                mainColor?.let(this::setBackgroundColor)
                setOnClickListener {
                    UKStats.sendStats("DISCONNECT")
                    // The main user is replaced by a copy of the anonymous user rather than the
                    // anonymous instance itself.
                    UKUser.setMainUser(UKUser.getAnonymousUser().copy())
                    // The preferences file is named after the activity's package. If getActivity
                    // returns null, there is no editor and the navigation reset below is skipped.
                    val sharedPref = getActivity(context)?.getSharedPreferences(
                        getActivity(context)?.packageName, Context.MODE_PRIVATE)
                    val editor = sharedPref?.edit()
                    editor?.putString("authToken", "")
                    editor?.remove("authToken")
                    editor?.apply()


                    editor?.let {

                        // Walk up the context wrappers to find the hosting NavBarActivity
                        val navBarActivity = context.run {
                            var context = context
                            // For example, a ContextThemeWrapper around NavBarActivity fails the
                            // check once, then its baseContext matches. A context that is not a
                            // wrapper ends the loop with null.
                            while (context is ContextWrapper) {
                                if (context is NavBarActivity) {
                                    return@run context
                                }
                                context = context.baseContext
                            }
                            null
                        }

                        navBarActivity?.apply {
                            // Pops the nav host's back stack once, selects the first bottom tab
                            // and refreshes the bar for the signed-out user.
                            supportFragmentManager.findFragmentById(com.lorvidex.eventlive.R.id.nav_host_fragment)?.fragmentManager?.popBackStackImmediate()
                            findViewById<AHBottomNavigation>(com.lorvidex.eventlive.R.id.navigation)?.setCurrentItem(0)
                            updateNavBar()
                        }
                    }
                    // Runs even when no NavBarActivity was found, so the dialog closes in every
                    // case.
                    dismissAll()
                }
            }
        }

        // Text colour is applied on its own, and only when colorOverMainColor is set.
        UKConfig.getConfig().colorOverMainColor?.let { color ->
            validateButton.apply {
                this.setTextColor(color)
            }

            noButton.apply {
                this.setTextColor(color)
            }
        }



    }

}
