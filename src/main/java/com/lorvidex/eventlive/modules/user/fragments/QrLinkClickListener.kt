/*
 * A click asks the user to generate a QR link, passing a QrCodeHandler that holds this listener
 * and the clicked view.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.view.View
import com.lorvidex.eventlive.modules.user.objects.UKUser

internal class QrLinkClickListener(val fragment: UserFragment, private val user: UKUser) : View.OnClickListener {

    override fun onClick(v: View) {
        user.generateQRLink(fragment.context ?: v.context, QrCodeHandler(this, v))
    }

}
