/*
 * Shows comments for an object from a Fragment: it builds and binds a NotesDialogHelper, lets the
 * caller adjust it, then creates the dialog.
 */
@file:JvmName("NotesDialogHelperKt")

package com.lorvidex.eventlive.utils.comments

import android.app.AlertDialog
import androidx.fragment.app.Fragment

fun Fragment.showCommentAlertDialog(likeNbr: Int,
                                    objectId: String,
                                    func: NotesDialogHelper.() -> Unit): AlertDialog {
    val noteDialog: NotesDialogHelper = NotesDialogHelper(this.context!!)
    noteDialog.initWithObjectId(objectId = objectId, likeNbr = likeNbr, context = this.context!!)
    // This runs before create(), so builder changes such as onCancelListener take effect.
    noteDialog.func()
    return noteDialog.create()
}
