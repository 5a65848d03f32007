/*
 * Receives the upload result and stores the URI as a string in the fragment's picture field. The
 * storage reference is ignored.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.net.Uri
import com.google.firebase.storage.StorageReference

class UpdateUiSendPictureCallback(
        private val action: UpdateUiSendPictureAction
) : (StorageReference, Uri) -> Unit {
    override operator fun invoke(reference: StorageReference, url: Uri) {
        action.fragment.picture = url.toString()
    }
}
