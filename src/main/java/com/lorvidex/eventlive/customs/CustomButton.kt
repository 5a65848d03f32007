/*
 * An AppCompat button that adds no behavior. @JvmOverloads supplies the constructors that XML
 * inflation needs.
 */
package com.lorvidex.eventlive.customs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CustomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle)
    : AppCompatButton(context, attrs, defStyleAttr)
