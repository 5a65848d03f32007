/*
 * Function object that takes an Anko __TextWatcher. When invoked, it ignores that argument and
 * copies the text_input field's text into pair.right once, at the moment it runs.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.lorvidex.eventlive.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko.sdk27.coroutines.__TextWatcher

private class BigTextWatcherConfig(val root: View, val pair: ItemTextPair) : Lambda<Unit>(1), Function1<__TextWatcher, Unit> {
    override fun invoke(p1: __TextWatcher) {
        val textInput = root.findViewById<TextInputEditText>(R.id.text_input)
        pair.right = textInput.text.toString()
    }
}
