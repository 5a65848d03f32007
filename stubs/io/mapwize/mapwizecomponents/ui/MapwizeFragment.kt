// Stand-in for the Mapwize UI components' MapwizeFragment (not served by any registry), a map renderer: this
// one draws no map and shows as text the venue and place it was given (kept in its arguments, so it survives
// recreation).
package io.mapwize.mapwizecomponents.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.mapwize.mapwizeformapbox.map.MapOptions

class MapwizeFragment : Fragment() {
    // Kept as given; with no floor controller or information button drawn, nothing asks it yet.
    private var uiBehaviour: UIBehaviour? = null

    companion object {
        private const val VENUE = "venue"
        private const val PLACE = "place"

        @JvmStatic
        fun newInstance(mapOptions: MapOptions, @Suppress("UNUSED_PARAMETER") uiSettings: MapwizeFragmentUISettings) =
            MapwizeFragment().apply {
                arguments = Bundle().apply {
                    putString(VENUE, mapOptions.centerOnVenue ?: mapOptions.restrictContentToVenue)
                    putString(PLACE, mapOptions.centerOnPlace)
                }
            }
    }

    fun setUIBehaviour(uiBehaviour: UIBehaviour) {
        this.uiBehaviour = uiBehaviour
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        return TextView(inflater.context).apply {
            text = listOfNotNull(
                args.getString(VENUE)?.let { "Venue: $it" },
                args.getString(PLACE)?.let { "Place: $it" }
            ).joinToString("\n")
        }
    }
}
