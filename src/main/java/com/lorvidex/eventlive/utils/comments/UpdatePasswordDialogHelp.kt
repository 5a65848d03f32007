/*
 * Builds an alert dialog that lets the signed-in user change their password, inflating its layout
 * lazily and wiring the buttons. initWithObjectId must run first: it stores the context used for
 * the toasts, tints the validate button and attaches the click handlers. Clicking validate calls
 * updatePassword, which checks the user id, requires both fields to match, enforces a minimum
 * length and then sends the hashed password to the user service. The dialog closes from the
 * service callback.
 */
package com.lorvidex.eventlive.utils.comments

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.toMD5

class UpdatePasswordDialogHelp(context: Context) : BaseDialogHelper() {

   /**
    * Inflated with a null parent on first access, which happens while the object is constructed
    * because builder reads it.
    */
   override val dialogView: View by lazy {
       LayoutInflater.from(context).inflate(R.layout.updatepassword_dialog, null)
    }

    override val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)
    /**
     * Stays null until initWithObjectId sets it; while null, the not-connected toast is skipped.
     */
    var context: Context? = null

    /**
     * Invokes the optional callback and then dismisses the dialog; with a null func the click only
     * dismisses.
     */
    private fun View.setClickListenerToDialogIcon(func: (() -> Unit)?) {
        this.setOnClickListener {
            func?.invoke()
            dialog?.dismiss()
        }
    }
    val validateButton: Button by lazy {
        dialogView.findViewById<Button>(com.lorvidex.capindustrie.R.id.validate_button)
    }

    val password: EditText by lazy {
        dialogView.findViewById<EditText>(com.lorvidex.capindustrie.R.id.code)
    }
    val passwordConfirm: EditText by lazy {
        dialogView.findViewById<EditText>(R.id.password_confirm)
    }
    val button2: Button by lazy {
        dialogView.findViewById<Button>(R.id.button2)
    }

    var objectId  = ""
    var likeNbr = 0

    fun updatePassword() {

        val id = UKUser.mainUser.id
        // A null id leaves the dialog open with no message, while an empty id means no connected
        // user.
        if (id  != null ) {
            if (id.isEmpty()){
                context?.let {
                    Toast.makeText(it, localizedStrict("POPUP_NEED_CONNECT_TITLE",defaultValue = "Merci de vous connecter"), Toast.LENGTH_LONG).show()
                }
            } else {
                var ok = true

                // Compared as raw strings, so a trailing space in one field counts as a mismatch.
                if(password.text.toString() != passwordConfirm.text.toString()) {
                    Toast.makeText(context, localizedStrict("UPDATE_PASSWORD_ERROR_SAME",defaultValue = "Les mots de passe ne sont pas identiques"), Toast.LENGTH_LONG).show()
                    ok = false
                }

                if(ok) {
                    // At least six characters are required: "abcde" (5) is rejected and "abcdef"
                    // (6) passes.
                    if (password.text.toString().length <= 5) {
                        Toast.makeText(context, localizedStrict("UPDATE_PASSWORD_ERROR_SIZE",defaultValue = "Le mot de passe doit contenir plus de 5 caractères"), Toast.LENGTH_LONG).show()
                        ok = false
                    }
                }
                if (ok) {

                    // The service receives the MD5 hash of the new password
                    UKUserService.updatePassword(id, password.text.toString().toMD5(),{
                        // Runs inside the callback passed to the service, so the dialog closes
                        // only when that callback fires.
                        dialog?.hide()
                        dialog?.dismiss()
                        Toast.makeText(context, localizedStrict("UPDATE_PASSWORD_SUCCESS",defaultValue = "Mot de passe modifié !"), Toast.LENGTH_LONG).show()
                    })
                }
            }
        }
    }

    fun initWithObjectId(context: Context){
        this.context = context
        // The accent color is applied only when the config defines one; otherwise the layout's own
        // background stays.
        UKConfig.config.mainColor?.let { color ->
            validateButton.setBackgroundColor(color)
        }
        validateButton.setOnClickListener {
            updatePassword()
        }

        // The secondary button is hidden but still gets a handler that closes the dialog.
        button2.visibility = View.GONE
        button2.setOnClickListener {
            dialog?.hide()
            dialog?.dismiss()
        }
    }

}
