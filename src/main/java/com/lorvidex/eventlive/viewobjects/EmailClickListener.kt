/*
 * Click listener that starts composing an email to the address shown in the row's text_right view,
 * through a chooser of email apps.
 */
package com.lorvidex.eventlive.viewobjects

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.utils.localizedStrict

private class EmailClickListener(val root: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // ACTION_SENDTO with a bare mailto: URI matches only email apps, and EXTRA_EMAIL takes the
        // recipient as a one-element array.
        val shareIntent = Intent(Intent.ACTION_SENDTO)
            .setData(Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(root.findViewById<CustomTextView>(R.id.text_right).text.toString()))
        try {
            root.context.startActivity(Intent.createChooser(shareIntent, localizedStrict("CHOISE_EMAIL_CLIENT", "Choose Email Client...")))
        } catch (ex: Exception) {
            Toast.makeText(root.context, ex.message, Toast.LENGTH_LONG).show()
        }
    }
}
