/*
 * Base for dialog helpers: a subclass supplies the builder and its view, and create() turns them
 * into an AlertDialog with the cancelable flag, an optional transparent window background and a
 * dismiss listener that only logs. Every dialog made this way is kept in dialogs, so dismissAll()
 * can close them together.
 */
package com.lorvidex.eventlive.utils.comments

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View

abstract class BaseDialogHelper {
    open var dialog: AlertDialog? = null

    abstract val dialogView: View
    abstract val builder: AlertDialog.Builder
    open var cancelable: Boolean = true
    open var isBackGroundTransparent = true
    open var dialogs: MutableList<AlertDialog> = mutableListOf()

    /**
     * Each call builds a new dialog from the same builder, so dialog points only at the latest one
     * while dialogs keeps them all.
     */
    open fun create(): AlertDialog {
        dialog = builder.setCancelable(this.cancelable).create()
        dialogs.add(dialog!!)
        if (isBackGroundTransparent) {
            dialog?.window
                    ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        var onDismissListener: DialogInterface.OnDismissListener =
                DialogInterface.OnDismissListener {
                    Log.d("CANCEL", "CANCEL DISSSMISSS")
                }
        dialog?.setOnDismissListener(onDismissListener)
        return dialog!!
    }


    fun dismissAll() {
        for (item in dialogs) {
            item.hide()
            item.dismiss()
        }
    }

    /**
     * The listener is set on the builder, so it only reaches dialogs created after this call.
     */
    open fun onCancelListener(func: () -> Unit): AlertDialog.Builder? {
        return builder.setOnCancelListener { func() }
    }


}
