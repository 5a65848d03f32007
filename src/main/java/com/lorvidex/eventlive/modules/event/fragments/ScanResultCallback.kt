/*
 * Scanner callback that forwards the scanned URL and the scanner activity, which may be null, to
 * the fragment's scanUser.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.modules.qrcode.activities.QRScannerActivity

internal class ScanResultCallback(
    private val owner: ScanButtonClickListener,
) : (String, QRScannerActivity?) -> Unit {
    override fun invoke(
        url: String,
        activity: QRScannerActivity?,
    ) = owner.fragment.scanUser(url, activity)
}
