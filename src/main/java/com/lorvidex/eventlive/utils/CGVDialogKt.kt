/*
 * Extensions on Activity and Fragment build the dialog helper, wire it with the caller's context,
 * apply the caller's configuration block, then return the created dialog; the Fragment version
 * throws if it has no context.
 */
@file:JvmName("CGVDialogKt")

package com.lorvidex.eventlive.utils

import android.app.Activity
import androidx.fragment.app.Fragment

fun Activity.showCGVDialog(func: CGVDialogDialogHelp.() -> Unit) =
    CGVDialogDialogHelp(this).apply {
        initWithObjectId(this@showCGVDialog)
        func.invoke(this)
    }.create()

fun Fragment.showCGVDialog(func: CGVDialogDialogHelp.() -> Unit) =
    CGVDialogDialogHelp(context!!).apply {
        initWithObjectId(this@showCGVDialog.context!!)
        func.invoke(this)
    }.create()
