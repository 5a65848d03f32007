/*
 * On click, starts the QR scanner with a callback that hands each result back to the fragment. It
 * uses the fragment's context, or the clicked view's when the fragment has none.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.view.View
import com.lorvidex.eventlive.modules.qrcode.activities.QRScannerActivity

internal class ScanButtonClickListener(
    val fragment: EventDetailFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.context ?: v.context
        QRScannerActivity.startWithCallback(context, false, ScanResultCallback(this))
    }
}
