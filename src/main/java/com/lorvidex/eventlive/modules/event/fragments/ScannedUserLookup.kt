/*
 * Given the scanned user, records an admin scan for the current event and confirms it on the
 * scanner screen. The payload holds the event id, the user's id and picture URL, first and last
 * name from the user's informations, and the current date formatted by DateUtils. Any missing
 * value becomes an empty string, and a null user still produces a record.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.widget.Toast
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils
import java.util.Date
import org.json.JSONObject

internal class ScannedUserLookup(
    private val owner: ScanUserHandler,
) : (UKUser?) -> Unit {
    override fun invoke(scanned: UKUser?) {
        val scannedId = scanned?.id ?: ""
        val pictureUrl = scanned?.pictureUrl ?: ""
        val informations = scanned?.informations
        var firstName: String? = null
        var lastName: String? = null
        // Names are read only when informations exist. A missing or non-string entry leaves that
        // name null, which is later sent as an empty string.
        if (informations != null) {
            try {
                firstName = informations["firstName"] as String
            } catch (e: Exception) {
            }
            try {
                lastName = informations["lastName"] as String
            } catch (e: Exception) {
            }
        }
        val payload =
            mapOf(
                "eventId" to owner.fragment.eventId,
                "userId" to scannedId,
                "profilePicture" to pictureUrl,
                "firstName" to (firstName ?: ""),
                "lastName" to (lastName ?: ""),
                "date" to DateUtils.toIso8601String(Date()),
            )
        // The object name is built from the event id; for example, event 42 gives ukAdminScan_42.
        UKObjectService.createObjectJSON(
            "ukAdminScan_${owner.fragment.eventId}",
            JSONObject(payload),
            { _: UKObject? ->
                val ctx = owner.qrActivity
                // Without a scanner activity nothing is shown, and the created object is ignored
                // either way.
                if (ctx != null) {
                    Toast
                        .makeText(
                            ctx,
                            "Le participant ${scanned?.fullName} à été validé",
                            Toast.LENGTH_SHORT,
                        ).show()
                }
            },
        )
    }
}
