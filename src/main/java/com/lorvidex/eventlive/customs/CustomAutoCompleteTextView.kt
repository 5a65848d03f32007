/*
 * An AppCompat autocomplete field with no added behavior. @JvmOverloads gives the constructors
 * that layout inflation calls.
 */
package com.lorvidex.eventlive.customs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class CustomAutoCompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.autoCompleteTextViewStyle)
    : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr)
