// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_channel (generated code of the removed
// kotlin-android-extensions plugin): the views ChannelFragment uses, looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_channel

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextInputEdit
import kotlinx.android.synthetic.SyntheticViews

val Fragment.closeforum get() = SyntheticViews.find<View>(this, R.id.closeforum)
val Fragment.chatview get() = SyntheticViews.find<View>(this, R.id.chatview)
val Fragment.textInputEditText get() = SyntheticViews.find<CustomTextInputEdit>(this, R.id.textInputEditText)
val Fragment.send_photo get() = SyntheticViews.find<ImageView>(this, R.id.send_photo)
val Fragment.send_button get() = SyntheticViews.find<CardView>(this, R.id.send_button)
val Fragment.item_view get() = SyntheticViews.find<CustomRecyclerView>(this, R.id.item_view)
val Fragment.participants_button get() = SyntheticViews.find<View>(this, R.id.participants_button)
val Fragment.register_button get() = SyntheticViews.find<Button>(this, R.id.register_button)
