/*
 * Builds a dialog from the coderegister_dialog layout that asks for a code and hands the typed
 * text to a caller-supplied function. Its views are looked up lazily in the inflated layout the
 * first time they are used, and initWithObjectId then tints and wires the buttons.
 */
package com.lorvidex.eventlive.modules.register.codedialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.comments.BaseDialogHelper

class CodeRegisterDialogHelp (context: Context) : BaseDialogHelper(){

    var context: Context? = null
    var likeNbr: Int = 0
    var objectId: String = ""

    override val dialogView by lazy {
        LayoutInflater.from(context).inflate(R.layout.coderegister_dialog, null)
    }
    override val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                .setView(dialogView)

    val validateButton by lazy {
        dialogView.findViewById<Button>(com.lorvidex.capindustrie.R.id.validate_button)
    }

    val code by lazy {
        dialogView.findViewById<EditText>(com.lorvidex.capindustrie.R.id.code)
    }


    val button2 by lazy {
        dialogView.findViewById<Button>(R.id.button2)
    }

    private fun View.setClickListenerToDialogIcon(func: (()->Unit)?) = setOnClickListener {
        func?.invoke()
        dialog?.dismiss()
    }


    /**
     * Should run before the dialog is created, as showCodeDialog does, so the buttons are wired
     * when it appears.
     */
    fun initWithObjectId(context: Context, callback: (String)->Unit) {
        this.context = context

        var color = UKConfig.config.mainColor

        // Without mainColor the validate button keeps its default colour.
        color?.toInt().let { mainColor ->
            mainColor?.let(validateButton::setBackgroundColor)
            validateButton.setOnClickListener {
                // The text is passed as typed, even when it is empty.
                callback(code.text.toString())
                dialog?.hide()
                dismissAll()
                dialog?.dismiss()
            }

        }

        // Hidden, yet still wired to close the dialog without calling callback.
        button2.visibility = View.GONE
        button2.setOnClickListener {
            dialog?.hide()
            dialog?.dismiss()
        }
    }

}
