/*
 * Handles the Branch link result: on success it lists the object on Google Search and passes the
 * URL to the callback; on error it only logs the message.
 */
package com.lorvidex.eventlive.modules.user.objects

import android.content.Context
import android.util.Log
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError

internal class QrLinkCreateListener(private val branchUniversalObject: BranchUniversalObject, private val context: Context, private val callback: (url: String) -> Unit) : Branch.BranchLinkCreateListener {

    override fun onLinkCreate(url: String?, error: BranchError?) {
        if (error == null) {
            branchUniversalObject.listOnGoogleSearch(context)
            // Assumes Branch gives a non-null URL whenever error is null.
            callback(url!!)
        } else {
            Log.e("Branch", error.message)
        }
    }

}
