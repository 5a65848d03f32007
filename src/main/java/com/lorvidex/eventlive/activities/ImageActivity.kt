/*
 * Shows one full-screen zoomable bitmap in a PhotoView, either loaded from a URL or generated as a
 * QR code from a string. The start helpers pass the text and a QR flag as "data" and "qr" extras,
 * which onCreate reads back. Glide loads the bitmap while a progress bar is visible, and a request
 * listener fades the bar out when the load succeeds or fails.
 */
package com.lorvidex.eventlive.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.ThemeColors
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.toast

import net.glxn.qrgen.android.QRCode

class ImageActivity : AppCompatActivity() {

    /**
     * Holds the image URL, or the text to encode when qrCode is true.
     */
    private var data = ""
    private var qrCode = false

    /**
     * Both callbacks return false, so Glide still updates the target itself: the bitmap on
     * success, the error drawable on failure.
     */
    private val imageListener = object : RequestListener<Bitmap> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            toggleProgressBar(false)
            toast(this@ImageActivity, localizedStrict("SAVE_INFORMATION_ERROR", "Erreur de connexion"))
            return false
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            toggleProgressBar(false)
            return false
        }
    }

    /**
     * Fades the bar to alpha 1 or 0 over the system short duration. Visibility changes only when
     * the animation ends, so a hidden bar fades out before it becomes GONE.
     */
    private fun toggleProgressBar(show: Boolean) {
        // Get the system's short animation time
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        with (findViewById<ProgressBar>(R.id.progress_bar)) {
            // Set the progress bar target alpha
            animate().setDuration(shortAnimTime).alpha((if (show) 1 else 0).toFloat())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            visibility = if (show) View.VISIBLE else View.GONE
                        }
                    })
        }
    }

    /**
     * Uses the same keys as the intent extras, so the fallback in onCreate can read them back.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        outState?.putString("data", data)
        outState?.putBoolean("qr", qrCode)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Intent extras take precedence over saved state; with neither present, data is the empty
        // string.
        data = intent.extras?.getString("data") ?: savedInstanceState?.getString("data") ?: ""
        qrCode = intent.extras?.getBoolean("qr") ?: savedInstanceState?.getBoolean("qr") ?: false

        // Setup theme colors
        ThemeColors(this)
        // The configured main colour is applied only on a fresh start, not when the activity is
        // recreated.
        if(savedInstanceState == null) {
            UKConfig.config.mainColor?.let { color ->
                ThemeColors.setNewThemeColor(this, color)
            }
        }

        setContentView(R.layout.activity_image)

        // Shown before the request starts, so that either listener callback can hide it.
        toggleProgressBar(true)

        val message = "loading ${if (qrCode) "QRCode" else "Image"}: $data"
        Log.d(ImageActivity::class.simpleName, message)
        // In QR mode the bitmap is built synchronously from the text and handed to Glide as the
        // model; otherwise the string itself is loaded.
        val request = if (qrCode) {
            Glide.with(this).asBitmap()
                    .load(QRCode.from(data).bitmap())
        } else {
            Glide.with(this).asBitmap().load(data)
        }

        request.listener(imageListener)
                .apply(RequestOptions()
                            .error(R.drawable.default_user_image))
                .into(findViewById<PhotoView>(R.id.image_view))
    }

    companion object {

        /**
         * Opens the viewer for an image URL, with the QR flag off.
         */
        @JvmStatic
        fun start(context: Context, imageUrl: String) {
            context.startActivity(Intent(context, ImageActivity::class.java)
                    .putExtra("data", imageUrl)
                    .putExtra("qr", false))
        }

        /**
         * Opens the viewer with a QR code encoding the given text.
         */
        @JvmStatic
        fun startWithQRCode(context: Context, data: String) {
            context.startActivity(Intent(context, ImageActivity::class.java)
                    .putExtra("data", data)
                    .putExtra("qr", true))
        }
    }
}
