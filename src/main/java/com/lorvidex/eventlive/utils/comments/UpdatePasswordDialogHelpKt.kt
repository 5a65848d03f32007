/*
 * Fragment extension that builds and initializes the password dialog, lets the caller adjust it,
 * and returns the created dialog.
 */
package com.lorvidex.eventlive.utils.comments

import android.app.AlertDialog

import androidx.fragment.app.Fragment

fun Fragment.showCommentPasswordUpdateDialog(func: (UpdatePasswordDialogHelp) -> Unit): AlertDialog {
    val helper = UpdatePasswordDialogHelp(context!!)
    helper.initWithObjectId(context!!)
    func.invoke(helper)
    return helper.create()
}
