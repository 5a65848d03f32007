// Stand-in for the kotlinx.android.synthetic accessors of layout activity_image_list (generated code of the removed
// kotlin-android-extensions plugin): the views ImageListActivity uses, looked up by id in the activity.
package kotlinx.android.synthetic.main.activity_image_list

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lorvidex.eventlive.R
import me.relex.circleindicator.CircleIndicator

val Activity.viewPagerFullScreen get() = findViewById<ViewPager>(R.id.viewPagerFullScreen)
val Activity.commentaire_button get() = findViewById<View>(R.id.commentaire_button)
val Activity.like_button get() = findViewById<TextView>(R.id.like_button)
val Activity.indicatorScreen get() = findViewById<CircleIndicator>(R.id.indicatorScreen)
