/*
 * A Material text input field with no added behavior, which defaults to the platform editTextStyle
 * when no style is given.
 */
package com.lorvidex.eventlive.customs

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class CustomTextInputEdit @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle)
    : TextInputEditText(context, attrs, defStyleAttr)
