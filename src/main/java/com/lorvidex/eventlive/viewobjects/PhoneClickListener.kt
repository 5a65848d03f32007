/*
 * Click listener that calls the number shown in text_right directly when CALL_PHONE is granted.
 * Otherwise it asks the user for that permission.
 */
package com.lorvidex.eventlive.viewobjects

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomTextView

private class PhoneClickListener(val root: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = root.context
        val permissionCheck = ContextCompat.checkSelfPermission(context.applicationContext, Manifest.permission.CALL_PHONE)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            try {
                // Spaces are removed, so a shown number such as 0 12 34 becomes tel:01234.
                val number = root.findViewById<CustomTextView>(R.id.text_right).text.toString().replace(" ", "")
                val uri = Uri.parse("tel:$number")
                val intent = Intent(Intent.ACTION_CALL, uri)
                root.context.startActivity(intent)
            } catch (ex: SecurityException) {
                ex.printStackTrace()
            }

        } else {
            // The root's context must be an Activity, or this cast throws. This click places no
            // call, and request code 196 is returned to the activity's permission result callback.
            val activityWrapper = root.context as Activity
            ActivityCompat.requestPermissions(activityWrapper, arrayOf(Manifest.permission.CALL_PHONE), 196)
        }
    }
}
