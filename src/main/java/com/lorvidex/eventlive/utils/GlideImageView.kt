/*
 * Image view that loads its picture through Glide, using one request-options object built from XML
 * attributes: scale type, circle crop and placeholder. The constructor then loads either a
 * drawable or a URL, and later assignments to url reuse the same options.
 */
package com.lorvidex.eventlive.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorvidex.eventlive.R

class GlideImageView: AppCompatImageView {

    /**
     * A non-null value starts a load at once, and null loads nothing; the initial value does not
     * pass through this setter.
     */
    var url: String? = ""
        set(value) {
            field = value
            if (field != null) updateImage(field!!)
        }

    var requestOptions = RequestOptions()

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("PrivateResource")
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {

        val typed = context.obtainStyledAttributes(attrs, R.styleable.GlideImageView, defStyle, 0)
        var options = RequestOptions()
        // The attribute's integer is matched against Options ordinals, so 0 is center-inside, 1 is
        // fit-center and 2 is center-crop; reordering Options changes this mapping.
        options = when (typed.getInt(R.styleable.GlideImageView_scaleType, -1)) {
            Options.CENTERINSIDE.ordinal -> options.centerInside()
            Options.CROPCENTER.ordinal -> options.centerCrop()
            Options.FITCENTER.ordinal -> options.fitCenter()
            else -> options
        }

        requestOptions.apply(options)

        if (typed.getBoolean(R.styleable.GlideImageView_circularImage, false))
            requestOptions.apply(RequestOptions().circleCrop())

        requestOptions.apply(
            RequestOptions().placeholder(
                typed.getDrawable(
                    R.styleable.GlideImageView_placeholderDrawable
                )
            )
        )
        // A drawable source takes precedence over a URL source
        typed.getDrawable(R.styleable.GlideImageView_srcDrawable)?.let {
            // updateImage returns Unit, which is non-null, so run always follows a drawable load
            // and recycles and returns before srcUrl is read; with no drawable, let yields null
            // and run is skipped.
            updateImage(it)
        }?.run {
            typed.recycle()
            return
        }
        typed.getString(R.styleable.GlideImageView_srcUrl)?.let {
            // The url setter starts the load.
            url = it
        }
        typed.recycle()
    }

    private fun <T> updateImage(src: T) {
        Glide.with(this).load(src).apply(requestOptions).into(this)
    }

    private enum class Options {
        CENTERINSIDE,
        FITCENTER,
        CROPCENTER
    }
}
