// Stand-in for the kotlinx.android.synthetic accessors of layout item_text_pair on a View (generated code of the
// removed kotlin-android-extensions plugin): the views ItemTextPair binds, looked up by id.
package kotlinx.android.synthetic.main.item_text_pair.view

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.lorvidex.eventlive.R

val View.picture_view get() = findViewById<ImageView>(R.id.picture_view)
val View.edit_icon get() = findViewById<ImageView>(R.id.edit_icon)
val View.text_left get() = findViewById<TextView>(R.id.text_left)
val View.text_right_big_text get() = findViewById<TextView>(R.id.text_right_big_text)
val View.text_right get() = findViewById<TextView>(R.id.text_right)
val View.text_input get() = findViewById<TextInputEditText>(R.id.text_input)
val View.play_button get() = findViewById<Button>(R.id.play_button)
val View.upload_button get() = findViewById<View>(R.id.upload_button)
val View.webview get() = findViewById<WebView>(R.id.webview)
