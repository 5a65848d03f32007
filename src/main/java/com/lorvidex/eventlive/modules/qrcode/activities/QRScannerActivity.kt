/*
 * Opens a full-screen camera scanner and returns the decoded text either as an activity result or
 * through a Kotlin callback. A lambda cannot travel in an Intent, so startWithCallback parks it in
 * a static map under a string key that onCreate reads back and onDestroy removes. The camera runs
 * between onResume and onPause, and each decode reaches handleResult, which closes the screen or,
 * in continuous mode, keeps scanning.
 */
package com.lorvidex.eventlive.modules.qrcode.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.zxing.Result
import com.lorvidex.eventlive.objects.UKStats
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRScannerActivity : Activity(), ZXingScannerView.ResultHandler {

    private var mScannerView: ZXingScannerView? = null
    private var result: String? = null
    /**
     * Null when the screen was started through startForResult, which makes handleResult use
     * setResult instead.
     */
    private var callback: ((String, QRScannerActivity?) -> Unit)? = null
    private var callbackKey: String? = null
    /**
     * When false, every decode goes to the callback and scanning continues; onCreate overwrites
     * this default from the intent.
     */
    private var once = true

    companion object {
        /**
         * Passed to setResult instead of RESULT_OK, so callers of startForResult must compare
         * against this value.
         */
        const val QR_RESULT_CODE = 201
        const val QR_BRANCH_REQUEST = 21
        @JvmStatic
        val CALLBACK_MAP = HashMap<String, (String, QRScannerActivity?) -> Unit>()

        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int, once: Boolean = true) {
            ActivityCompat.startActivityForResult(
                activity,
                Intent(activity, QRScannerActivity::class.java).putExtra("once", once),
                requestCode,
                null
            )
        }

        @JvmStatic
        fun startWithCallback(context: Context, once: Boolean = true, callback: (String, QRScannerActivity?) -> Unit) {
            // For example "12345:678"; the same context with the same lambda instance gives the
            // same key and replaces the earlier entry.
            val key = "${context.hashCode()}" + ":" + "${callback.hashCode()}"
            CALLBACK_MAP[key] = callback

            ContextCompat.startActivity(
                context,
                Intent(context, QRScannerActivity::class.java)
                    .putExtra("callback", key)
                    .putExtra("once", once),
                null
            )
        }
    }

    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        mScannerView = ZXingScannerView(this)
        setContentView(mScannerView)

        if (intent.hasExtra("callback")) {
            callbackKey = intent.getStringExtra("callback")
            callback = CALLBACK_MAP[callbackKey!!]
        }
        once = intent.getBooleanExtra("once", true)

        // If the permission is already held, nothing is asked and onResume starts the camera.
        checkPermissions()
    }

    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(android.Manifest.permission.CAMERA), 101
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Recreating reruns onCreate once the permission is granted; otherwise the scanner closes.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) recreate() else finish()
    }

    public override fun onResume() {
        super.onResume()
        if (mScannerView != null) {
            mScannerView!!.setResultHandler(this) // Register ourselves as a handler for scan results.
            mScannerView!!.startCamera()          // Start camera on resume
        }
    }

    public override fun onPause() {
        super.onPause()
        mScannerView?.stopCamera()
    }

    override fun onDestroy() {
        // The once-mode callback runs here, after finish, with a null activity; if nothing was
        // decoded it is not called.
        if (result != null && once) callback?.invoke(result ?: "", null)
        // Dropping the entry stops the static map from holding the lambda after this screen is
        // gone.
        if (callbackKey != null) CALLBACK_MAP.remove(callbackKey!!)
        super.onDestroy()
    }

    override fun handleResult(rawResult: Result?) {
        Log.d(QRScannerActivity::class.simpleName, "" + rawResult?.text)

        result = rawResult?.text
        UKStats.sendStats("SCAN_QR_CODE", result)

        if (callback == null) {
            // The text goes under the "data" extra, or an empty string when the decode carries
            // none.
            setResult(QR_RESULT_CODE, Intent().putExtra("data", rawResult?.text ?: ""))
            finish()
        } else {
            if (once) finish()
            else {
                // In continuous mode the callback gets this activity, and the preview resumes with
                // this handler so scanning goes on.
                if (result != null && callback != null) callback!!.invoke(result!!, this)
                mScannerView?.resumeCameraPreview(this)
            }
        }
    }
}
