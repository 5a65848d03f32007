// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_event_detail on a View (generated code of
// the removed kotlin-android-extensions plugin): the views EventDetailFragment uses, looked up by id.
package kotlinx.android.synthetic.main.fragment_event_detail.view

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView

val View.map_view get() = findViewById<View>(R.id.map_view)
val View.event_title get() = findViewById<TextView>(R.id.event_title)
val View.event_date get() = findViewById<TextView>(R.id.event_date)
val View.event_description get() = findViewById<TextView>(R.id.event_description)
val View.nbr_max get() = findViewById<TextView>(R.id.nbr_max)
val View.event_adress get() = findViewById<TextView>(R.id.event_adress)
val View.info_message get() = findViewById<TextView>(R.id.info_message)
val View.title_text get() = findViewById<TextView>(R.id.title_text)
val View.event_image get() = findViewById<ImageView>(R.id.event_image)
val View.favorite_btn get() = findViewById<ImageButton>(R.id.favorite_btn)
val View.scrollView2 get() = findViewById<ScrollView>(R.id.scrollView2)
val View.channel_btn get() = findViewById<Button>(R.id.channel_btn)
val View.register_btn get() = findViewById<Button>(R.id.register_btn)
val View.add_calendar_button get() = findViewById<Button>(R.id.add_calendar_button)
val View.participe_btn get() = findViewById<Button>(R.id.participe_btn)
val View.scan_btn get() = findViewById<Button>(R.id.scan_btn)
val View.title_layout get() = findViewById<View>(R.id.title_layout)
val View.participants_list get() = findViewById<CustomRecyclerView>(R.id.participants_list)
val View.intervenants_list get() = findViewById<CustomRecyclerView>(R.id.intervenants_list)
val View.moderateur_list get() = findViewById<CustomRecyclerView>(R.id.moderateur_list)
val View.photowall_list get() = findViewById<CustomRecyclerView>(R.id.photowall_list)
