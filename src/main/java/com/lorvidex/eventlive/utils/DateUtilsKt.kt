/*
 * Shows an alert asking the user to sign in, with texts from localizedStrict lookups. The positive
 * button starts LoginActivity and cancel only closes the alert.
 */
@file:JvmName("DateUtilsKt")

package com.lorvidex.eventlive.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.lorvidex.eventlive.modules.user.activities.LoginActivity

/**
 * Renamed for Java because it would otherwise share the JVM signature alertConnect(Context) with
 * the extension below.
 */
@JvmName("alertConnectIn")
fun alertConnect(context: Context) = context.alertConnect()

fun Context.alertConnect(){
    val builder = AlertDialog.Builder(this).apply {
            setTitle(localizedStrict("POPUP_NEED_CONNECT_TITLE", "Connexion requise"))
            setMessage(localizedStrict("POPUP_NEED_CONNECT_MODULE_MESSAGE", "Connectez-vous pour accéder à cette fonctionnalité"))
        }

        builder.setPositiveButton(localizedStrict("POPUP_NEED_CONNECT_BUTTON", "Se connecter")) { dialog, btnId ->
            ContextCompat.startActivity(builder.context, Intent(builder.context, LoginActivity::class.java),null)
        }

        // The empty handler still closes the alert, since AlertDialog dismisses on any button
        // click.
        builder.setNegativeButton(localizedStrict("CANCEL", "Annuler")){dialog, id ->

        }

            builder.show()
}
