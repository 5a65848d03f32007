/*
 * These extension functions build a networking dialog helper, wire its buttons, let the caller
 * adjust it, and then return the result of create().
 */
package com.lorvidex.eventlive.utils

import android.app.Activity
import androidx.fragment.app.Fragment

fun Activity.showNetworkingDialog( func: (NetworkingAskDialogHelp) -> Unit) = NetworkingAskDialogHelp(this)
    .apply {
        initWithObjectId(this@showNetworkingDialog)
        func(this@apply)
    }
    .create()
/**
 * This throws if the fragment has no context, as happens when it is detached.
 */
fun Fragment.showNetworkingDialog( func: (NetworkingAskDialogHelp) -> Unit)= NetworkingAskDialogHelp(context!!)
    .apply {
        initWithObjectId(this@showNetworkingDialog.context!!)
        func(this@apply)
    }
    .create()
