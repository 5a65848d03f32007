/*
 * Lets a subclass pick a photo from the gallery or the camera, upload it as a JPEG to Firebase
 * Storage, and receive the stored reference and download URL. sendPicture saves the callback and
 * checks permissions. Once they are granted, a dialog starts the gallery or camera activity.
 * onActivityResult turns the returned image into a Bitmap for uploadBitmap. uploadBitmap may
 * watermark and rescale the image, then calls the saved callback once the download URL is known.
 */
package com.lorvidex.eventlive.fragments

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.addWatermark
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.rescale
import com.lorvidex.eventlive.utils.toast
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID

abstract class PictureChooserFragment: Fragment() {
  /**
   * Set by sendPicture and read only after an upload succeeds. It is internal so the separate
   * listener class can invoke it.
   */
  internal var uploadCallback: ((storageReference: StorageReference, downloadUrl: Uri) -> Unit)? = null

  companion object {
    /**
     * The order must match the indices in showPictureDialog: entry 0 opens the gallery and entry 1
     * opens the camera.
     */
    private val pictureDialogItems = arrayOf(
      localizedStrict("ADDPHOTO_GALLERY", "Depuis la galerie"), // Select photo from gallery
      localizedStrict("ADDPHOTO_TAKE", "Depuis l'appareil photo")) // Capture photo from camera
    private const val GALLERY_RESULT = 1
    private const val CAMERA_RESULT = 2
    const val CAMERA_PERMISSION = 101
  }

  /**
   * When a subclass overrides this to false, the image is compressed at its own size without
   * calling rescale.
   */
  protected open val resizePicture: Boolean = true

  open fun sendPicture(callback: (storageReference: StorageReference, downloadUrl: Uri) -> Unit) {
    uploadCallback = callback
    return checkPermissions()
  }

  /**
   * If the fragment has no activity, nothing happens. If any of the three permissions is missing,
   * all three are requested, and onRequestPermissionsResult opens the dialog later.
   */
  private fun checkPermissions() {
    activity?.let { activity ->
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        return this.showPictureDialog()
      } else {
        requestPermissions(
          arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
          ), PictureChooserFragment.CAMERA_PERMISSION)
      }
    }
  }

  /**
   * Subclasses return a bitmap to have it drawn onto every upload. Null skips that step.
   */
  open fun getWatermark(): Bitmap? = null

  /**
   * The name is a random UUID plus "_photo.jpg", so repeated uploads do not overwrite each other.
   * On failure the callback is not invoked; only a stack trace and a toast remain.
   */
  protected open fun uploadBitmap(bitmap: Bitmap, callback: ((storageReference: StorageReference, downloadUrl: Uri) -> Unit)? = null) {
    val storage = FirebaseStorage.getInstance()
    val storageRef = storage.reference
    val theImageRef = storageRef.child(UUID.randomUUID().toString()+"_photo.jpg")

    // Convert to ByteArray and upload
    val baos = ByteArrayOutputStream()

    // Add watermark if needed
    var newImage = bitmap
    // The watermark goes onto the original bitmap before any rescale, with 0.1f passed through
    // unchanged.
    getWatermark()?.let { watermark ->
      bitmap.addWatermark(watermark, 0.1f).let { newImage = it }
    }

    // Rescale if needed
    if (resizePicture) newImage.rescale(1080).compress(Bitmap.CompressFormat.JPEG, 95, baos)
    else newImage.compress(Bitmap.CompressFormat.JPEG, 95, baos)

    val byteArray = baos.toByteArray()

    context?.let { context ->
      context.toast(localizedStrict("IMAGE_SENDING", "Envoi de votre image..."))
    }
    // The download URL is fetched only after the bytes are stored. If that task has already
    // completed, its result is used at once; otherwise the listener class delivers it later.
    theImageRef.putBytes(byteArray)
      .addOnSuccessListener { taskSnapshot ->
        val urlTask = theImageRef.getDownloadUrl()
        if (urlTask.isComplete)
          theImageRef.getDownloadUrl().result?.let { result ->
            uploadCallback?.invoke(theImageRef, result)
          }
        else theImageRef.getDownloadUrl().addOnSuccessListener(PictureChooserFragmentUploadBitmapListener(this, theImageRef))
      }
      .addOnFailureListener {
        // Errors
        it.printStackTrace()
        context?.let { context ->
          context.toast(localizedStrict("SAVE_INFORMATION_ERROR", "Erreur lors de l'envoi de l'image"))
        }
      }
  }

  protected open fun showPictureDialog() {
    // A signed-out user (no id, or the anonymous user's empty one) only gets a toast, and no
    // picker is shown.
    if (UKUser.mainUser.id.isNullOrEmpty()) {
      context?.toast(localizedStrict("CREATE_TO_PHOTO", "Connectez-vous pour envoyer une photo")) // Make sure the user is connected else toast
      return
    }
    // The dialog is only reached with a signed-in user, as checked just above.
    val pictureDialog = AlertDialog.Builder(context)
    pictureDialog.setTitle(localizedStrict("SEND_PHOTO_TITLE", "Envoyer une photo")) // Send a picture

    pictureDialog.setItems(pictureDialogItems) { _, which ->
      when (which) {
        0 -> // Choose picture from gallery
          choosePhotoFromGallery()
        1 -> // Take a picture
          takePhotoFromCamera()
      }
    }
    pictureDialog.show()
  }

  private fun choosePhotoFromGallery() {
    // The chosen image comes back to onActivityResult under GALLERY_RESULT as a content URI.
    startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PictureChooserFragment.GALLERY_RESULT)
  }

  private fun takePhotoFromCamera() {
    // Image capture needs CAMERA, which may have been denied while storage was granted: it is asked again.
    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
      return requestPermissions(arrayOf(Manifest.permission.CAMERA), PictureChooserFragment.CAMERA_PERMISSION)
    // No output URI is given, so onActivityResult reads the captured image from the "data" extra
    // under CAMERA_RESULT.
    startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
      putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
    }, PictureChooserFragment.CAMERA_RESULT)
  }

  /**
   * resultCode is not read. A branch uploads only when the returned intent actually carries an
   * image, so an intent without one leaves the callback uncalled.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      GALLERY_RESULT -> {
        if (data != null && data.data != null) {
          try {
            // The whole gallery image is decoded. An IOException ends in the same error toast as a
            // failed upload.
            val bitmap = MediaStore.Images.Media.getBitmap(context?.contentResolver, data.data)
            uploadBitmap(bitmap, uploadCallback)
          }
          catch (e: IOException) {
            e.printStackTrace()
            context?.toast(localizedStrict("SAVE_INFORMATION_ERROR", "Erreur lors de l'envoi de l'image"))
          }

        }
      }
      CAMERA_RESULT -> {
        val thumbnail = data?.extras?.get("data")
        if (null != thumbnail) {
          // The extra was checked non-null just above, which is why the forced unwraps hold here.
          val bitmap = data!!.extras!!["data"] as Bitmap
          uploadBitmap(bitmap, uploadCallback)
        }

      }
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    // The dialog opens only if the first requested permission was granted.
    if (requestCode == PictureChooserFragment.CAMERA_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) this.showPictureDialog()
  }

}
