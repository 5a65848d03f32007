/*
 * Builds the dialog used to add an idea. The layout is inflated once, and the builder takes it at
 * construction. initWithObjectId then wires the add button, which checks both text fields and
 * hands them to UKIdeaBox.create. Only when that call's completion runs does the dialog close and
 * the caller's callback fire.
 */
package com.lorvidex.eventlive.modules.ideabox.fragments

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.modules.ideabox.objects.UKIdeaBox
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.comments.BaseDialogHelper

class AddIdeaDialogHelper(context: Context) : BaseDialogHelper() {
    var context: Context? = null


    /**
     * Lazy, but forced right away by setView on the builder below, because that builder is created
     * when the object is constructed.
     */
    override val dialogView: View by lazy { LayoutInflater.from(context).inflate(R.layout.add_idea_dialog, null) }

    override val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(context)
        .setView(dialogView)

    private fun setClickListenerToDialogIcon(icon: View, func: (() -> Unit)?) {
        // The optional action runs first, then the dialog is dismissed whether or not an action
        // was given.
        icon.setOnClickListener {
            if (func != null) {
                func()
            }
            dialog?.dismiss()
        }
    }

    var objectId: String = ""
    val itemView: CustomRecyclerView by lazy { dialogView.findViewById<CustomRecyclerView>(com.lorvidex.capindustrie.R.id.item_view) }
    val titreEdit: EditText by lazy { dialogView.findViewById<EditText>(R.id.titre_edit_text) }
    val descriptionEdit: EditText by lazy { dialogView.findViewById<EditText>(R.id.description_edit_text) }
    val addButton: Button by lazy { dialogView.findViewById<Button>(R.id.add_button) }

    /**
     * Call this before the dialog is shown so the button has its color and listener. Title is
     * checked before description, so with both empty only the title message appears. isEmpty tests
     * length only, so a title of one space passes.
     */
    fun initWithObjectId(context: Context, callback: () -> Unit) {
        this.context = context
        addButton.setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)
        addButton.setOnClickListener {
            if (titreEdit.text.isEmpty()) {
                Toast.makeText(context, "Merci de remplir le titre", Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            }
            if (descriptionEdit.text.isEmpty()) {
                Toast.makeText(context, "Merci de remplir la description", Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            }
            UKIdeaBox.create(titreEdit.text.toString(), descriptionEdit.text.toString()) {
                dialog?.dismiss()
                callback()
            }
        }
    }
}
