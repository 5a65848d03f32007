/*
 * Opens an image screen showing a QR code for the given text, using the fragment's context when it
 * has one and the clicked view's otherwise.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.view.View
import com.lorvidex.eventlive.activities.ImageActivity

internal class QrCodeHandler(private val owner: QrLinkClickListener, private val view: View)
    : (String) -> Unit
{
    override fun invoke(text: String) {
        ImageActivity.startWithQRCode(
            owner.fragment.context ?: view.context,
            text
        )
    }
}
