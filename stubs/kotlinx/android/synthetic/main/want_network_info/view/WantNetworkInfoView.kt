// Stand-in for the kotlinx.android.synthetic accessor of layout want_network_info on a View (generated code of the
// removed kotlin-android-extensions plugin): the switch WantNetworkInfo binds, looked up by id.
package kotlinx.android.synthetic.main.want_network_info.view

import android.view.View
import android.widget.CompoundButton
import com.lorvidex.eventlive.R

val View.switch3 get() = findViewById<CompoundButton>(R.id.switch3)
