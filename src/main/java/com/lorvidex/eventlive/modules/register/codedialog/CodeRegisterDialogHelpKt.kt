/*
 * Fragment shortcut that builds, wires and customises the code dialog; the fragment must be
 * attached, since its context is force-unwrapped.
 */
package com.lorvidex.eventlive.modules.register.codedialog

import android.app.AlertDialog
import androidx.fragment.app.Fragment

fun Fragment.showCodeDialog(callback: (String)->Unit, func: CodeRegisterDialogHelp.()->Unit): AlertDialog {
    return CodeRegisterDialogHelp(this.context!!)
        .apply {
            initWithObjectId(this@showCodeDialog.context!!, callback)
            func()
        }
        .create()
}
