// Stand-in for the kotlinx.android.synthetic accessor of layout item_image_view on a View (generated code of the
// removed kotlin-android-extensions plugin): the image ImageViewObj binds, looked up by id.
package kotlinx.android.synthetic.main.item_image_view.view

import android.view.View
import android.widget.ImageView
import com.lorvidex.eventlive.R

val View.image_view get() = findViewById<ImageView>(R.id.image_view)
