// Stand-in for PhotoView (not served by any registry): an ImageView the app inflates and loads with Glide;
// the app calls none of its zoom members, so it has none.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ImageView(context, attrs, defStyle)
