/*
 * Handles a resolved scan link. For a "user" action that carries an id, it looks the user up and
 * hands the result to ScannedUserLookup, which records the scan; any other link ends handling
 * quietly.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.modules.qrcode.activities.QRScannerActivity
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.BranchObj

internal class ScanUserHandler(
    val fragment: EventDetailFragment,
    val qrActivity: QRScannerActivity?,
) : (BranchObj?) -> Unit {
    override fun invoke(branchObj: BranchObj?) {
        // A null link or null data stops here with no feedback.
        val data = branchObj?.data ?: return
        var action: String? = null
        try {
            // A missing or non-string action leaves it null, which the check below rejects.
            action = data["action"] as String
        } catch (e: Exception) {
        }
        if (action != "user" || !data.has("id")) return
        var userId: String? = null
        try {
            userId = data["id"] as String
        } catch (e: Exception) {
        }
        // A non-string id leaves userId null, so an empty string is looked up instead.
        UKUserService.getById(userId ?: "", ScannedUserLookup(this))
    }
}
