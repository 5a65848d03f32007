/*
 * Delivers a late download URL to the fragment's current uploadCallback, together with the
 * uploaded reference.
 */
package com.lorvidex.eventlive.fragments

import android.net.Uri
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.StorageReference

internal class PictureChooserFragmentUploadBitmapListener(private val fragment: PictureChooserFragment, private val pictureRef: StorageReference): OnSuccessListener<Uri> {
  override fun onSuccess(downloadUrl: Uri) {
    fragment.uploadCallback?.invoke(pictureRef, downloadUrl)
  }
}
