/*
 * Focus listener that copies the text_input field's current text into pair.right on every focus
 * change, both gained and lost, because hasFocus is never checked.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.lorvidex.eventlive.R

private class BigTextFocusListener(val root: View, val pair: ItemTextPair) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val textInput = root.findViewById<TextInputEditText>(R.id.text_input)
        pair.right = textInput.text.toString()
    }
}
