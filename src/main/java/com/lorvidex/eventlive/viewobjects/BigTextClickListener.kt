/*
 * Click listener for a row view that passes keyboard focus to the row's text_input field whenever
 * the row is tapped.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.lorvidex.eventlive.R

private class BigTextClickListener(val root: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        root.findViewById<TextInputEditText>(R.id.text_input).requestFocus()
    }
}
