// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_user (generated code of the removed
// kotlin-android-extensions plugin): the views UserFragment uses, looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.item_view get() = SyntheticViews.find<CustomRecyclerView>(this, R.id.item_view)
val Fragment.picture_edit get() = SyntheticViews.find<ImageView>(this, R.id.picture_edit)
val Fragment.picture_view get() = SyntheticViews.find<ImageView>(this, R.id.picture_view)
val Fragment.title_layout get() = SyntheticViews.find<View>(this, R.id.title_layout)
val Fragment.text_obligatoire get() = SyntheticViews.find<View>(this, R.id.text_obligatoire)
val Fragment.title_text get() = SyntheticViews.find<TextView>(this, R.id.title_text)
