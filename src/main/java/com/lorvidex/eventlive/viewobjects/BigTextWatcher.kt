/*
 * TextWatcher that keeps pair.right equal to the text_input field's text while the user edits it.
 */
package com.lorvidex.eventlive.viewobjects

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.lorvidex.eventlive.R

private class BigTextWatcher(val root: View, val pair: ItemTextPair) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val textInput = root.findViewById<TextInputEditText>(R.id.text_input)
        pair.right = textInput.text.toString()
    }
    /**
     * The old text is not needed, so nothing is done before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * The value is read from the view rather than from s, and afterTextChanged writes the same
     * value, so pair.right is current after either callback.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val textInput = root.findViewById<TextInputEditText>(R.id.text_input)
        pair.right = textInput.text.toString()
    }
}
