/*
 * Comment dialog for one object. initWithObjectId fills the like count label, wires the send and
 * close buttons, and loads the object's comments into the list, scrolling to the last one.
 * sendMessage posts the typed text for the main user. When the post gets a response, it reruns
 * initWithObjectId to reload the list and then clears the input. All views are looked up lazily
 * from one inflated layout, which the builder already holds once the helper is constructed.
 */
package com.lorvidex.eventlive.utils.comments

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKComment
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.localizedParam
import com.lorvidex.eventlive.utils.localizedStrict

class NotesDialogHelper(context: Context) : BaseDialogHelper() {
    val itemView: CustomRecyclerView by lazy {
        dialogView.findViewById<CustomRecyclerView>(com.lorvidex.capindustrie.R.id.item_view)
    }
    val likeText: TextView by lazy {
        dialogView.findViewById<TextView>(R.id.message_txt)
    }
    val sendButton: CardView by lazy {
        dialogView.findViewById<CardView>(com.lorvidex.capindustrie.R.id.send_button)
    }
    val textComment: EditText by lazy {
        dialogView.findViewById<EditText>(R.id.text_comment)
    }

    val button2: Button by lazy {
        dialogView.findViewById<Button>(R.id.button2)
    }

    /**
     * These are set by initWithObjectId, and sendMessage and its reload reuse them.
     */
    var objectId: String = ""
    var context: Context? = null
    var likeNbr: Int = 0

    override val dialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.notes_dialog, null)
    }


    /**
     * Runs the optional action, then dismisses the current dialog; func may be null.
     */
    private fun View.setClickListenerToDialogIcon(func: (() -> Unit)?) {
        setOnClickListener {
            func?.invoke()
            dialog?.dismiss()
        }
    }

    fun initWithObjectId(likeNbr: Int, objectId: String, context: Context) {
        this.objectId = objectId
        this.context = context
        this.likeNbr = likeNbr
        // -1 hides the like count. 0 shows the no-like text, and 1 or above fills {{LIKE}}; e.g.
        // 3 gives "3 personnes ont aimé la photo".
        if (likeNbr == -1) {
            likeText.visibility = View.GONE
        }
        var unLiked = localizedStrict("COMMENT_NO_LIKE", "personne a aimé la photo")
        var aLiked = if (likeNbr >= 1) localizedParam("COMMENT_LIKE_MULTIPLE", mapOf("LIKE" to likeNbr.toString()), "{{LIKE}} personnes ont aimé la photo")
        else unLiked
        likeText.text = aLiked
        // Without mainColor the send button keeps its default color.
        UKConfig.config.mainColor?.let {
            sendButton.setCardBackgroundColor(it)
        }
        sendButton.setOnClickListener {
            sendMessage()
        }
        // Hides and then dismisses only the dialog created last, not the others kept in dialogs.
        button2.setOnClickListener {
            dialog?.hide()
            dialog?.dismiss()
        }
        // The callback gets the object's comments. An empty result sets an empty list and skips
        // scrolling, since position size - 1 would be -1.
        UKComment.getAll(objectid = this.objectId) {

            Log.d("COMMENT", " NOMBREDECOMMENT   " + it.size.toString())
            itemView.setViewObjects(viewObjects = it)
            if (it.size > 0)
                itemView.scrollToPosition(it.size - 1)

        }

    }


    fun sendMessage() {
        val user: UKUser = UKUser.mainUser
        // A null id does nothing. An empty id is taken as not signed in and only shows a toast.
        user.id?.let { id ->
            if (id.isEmpty()) {
                context?.apply {
                    Toast.makeText(this, localizedStrict("POPUP_NEED_CONNECT_TITLE", "Merci de vous connecter"), Toast.LENGTH_LONG).show()
                }
                return
            }
            else {
                // On response the whole dialog is rebound, which reloads the comments and sets the
                // listeners again.
                UKComment.create(id, objectId, textComment.text.toString(), onResponse = {
                    initWithObjectId(likeNbr, objectId = this.objectId, context = this.context!!)
                    textComment.setText("")
                })
            }
        }
    }

    /**
     * Reading dialogView here inflates the layout while the helper is being constructed.
     */
    override val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setView(dialogView)
}
