/*
 * An AppCompat text view with no added behavior. Its three-argument constructor defaults to
 * textViewStyle.
 */
package com.lorvidex.eventlive.customs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr)
