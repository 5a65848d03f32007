/*
 * Key listener that copies the field's text into pair.right on each key event, and on Enter closes
 * the soft keyboard and removes focus from the field.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.lorvidex.eventlive.R

private class DefaultTextKeyListener(val root: View, val pair: ItemTextPair) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
        val textInput = root.findViewById<TextInputEditText>(R.id.text_input)
        pair.right = textInput.text.toString()
        // The event's action is not checked, so Enter is handled on both down and up, and
        // returning true keeps it from adding a line break.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            ContextCompat.getSystemService(root.context, InputMethodManager::class.java)?.hideSoftInputFromWindow(root.windowToken, 0)
            // Disabling focusability clears the present focus; enabling focus in touch mode
            // afterwards also makes the view focusable again, so tapping can bring focus back.
            root.findViewById<TextInputEditText>(R.id.text_input).isFocusable = false
            root.findViewById<TextInputEditText>(R.id.text_input).isFocusableInTouchMode = true
            return true
        }
        return false
    }
}
