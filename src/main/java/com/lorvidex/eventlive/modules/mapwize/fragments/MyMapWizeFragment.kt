/*
 * Shows a Mapwize map for one module of the app config, optionally centred on a place given by an
 * alias. onActivityCreated restores the config id and place alias and calls reloadMap. reloadMap
 * builds MapOptions from the module's urlValue and, when an alias is present, asks MapWizeService
 * for the place id first. Either way it hands the options to updateMap, which creates the embedded
 * MapwizeFragment and swaps it into the activity's container under the tag MAPWIZE, with this
 * fragment as its UIBehaviour.
 */
package com.lorvidex.eventlive.modules.mapwize.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.services.MapWizeService
import com.lorvidex.eventlive.utils.getMetaData

import io.mapwize.mapwizecomponents.ui.MapwizeFragment
import io.mapwize.mapwizecomponents.ui.MapwizeFragmentUISettings
import io.mapwize.mapwizecomponents.ui.UIBehaviour
import io.mapwize.mapwizeformapbox.api.MapwizeObject
import io.mapwize.mapwizeformapbox.map.MapOptions

class MyMapWizeFragment : Fragment() , UIBehaviour {

    var mapwizeFragment: MapwizeFragment? = null

    private var idPlace: String? = ""
    private lateinit var idConfig: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_map_wize, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        UKStats.sendStats("SHOW_PAGE", "mapwize", "")
        // On a fresh start the navigation arguments are read; after recreation the values from
        // onSaveInstanceState are used, with an empty string when a key is absent.
        if (savedInstanceState == null) {
            this.idConfig = MyMapWizeFragmentArgs.fromBundle(arguments).idConfig
            this.idPlace = MyMapWizeFragmentArgs.fromBundle(arguments).idPlace
        } else {
            this.idConfig = savedInstanceState.getString("idConfig") ?: ""
            this.idPlace = savedInstanceState.getString("idPlace") ?: ""
        }

        UKConfig.config.getModuleUd(idConfig)

        reloadMap()
    }

    fun reloadMap() {
        if (this.mapwizeFragment == null) {
            // Set map options
            val _config = UKConfig.config.getModuleUd(idConfig)
            val opts = MapOptions.Builder()

            // When the module has no urlValue, updateMap is never called and the container stays
            // empty.
            _config?.urlValue?.let{

                // urlValue serves as the venue, both to centre the map and to restrict its
                // content.
                opts.centerOnVenue(it)
                opts.restrictContentToVenue(it)

                val placeAlias = idPlace?.trim()
                // A blank alias skips the lookup, as does a detached fragment; for example idPlace
                // "  " trims to empty and the map opens on the venue only.
                if (!placeAlias.isNullOrEmpty() && context != null) {
                    val apiKey = this.context!!.getMetaData("MapWizeApiKey")
                    // If the lookup gives a null place id or fails, the map is still shown, just
                    // without centring on a place.
                    MapWizeService.getByAlias(apiKey, it, placeAlias,

                        onResponse = { placeId: String? ->
                            if (placeId != null) {
                                opts.centerOnPlace(placeId)
                            }
                            updateMap(opts)
                        },
                        onFailure = {
                            updateMap(opts)
                        })
                } else {
                    updateMap(opts)
                }
            }

        }
    }

    fun updateMap(opts : MapOptions.Builder) {
        // The service callback can arrive after the fragment was removed, and requireActivity
        // below would then throw.
        if (!isAdded) return
        // Set UI settings
        val uiSettings = MapwizeFragmentUISettings.Builder()

        // Create the fragment
        this.mapwizeFragment = MapwizeFragment.newInstance(opts.build(), uiSettings.build())
        this.mapwizeFragment?.let { frag ->
            frag.setUIBehaviour(this)

            // Start the fragment
            requireActivity().runOnUiThread {

                val fragmentManager = activity?.supportFragmentManager
                val fragmentTransaction = fragmentManager?.beginTransaction()
                fragmentManager?.findFragmentByTag("MAPWIZE")
                fragmentTransaction?.replace(R.id.parent_fragment_containertwo, frag, "MAPWIZE")
                fragmentTransaction?.commit()

            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {

        outState.putString("idConfig", idConfig)
        outState.putString("idPlace", idPlace)

        super.onSaveInstanceState(outState)
    }

    // UI BEHAVIOUR
    override fun shouldDisplayFloorController(floors: List<Double>?): Boolean = true
    /**
     * The floor controller and the information button are shown in every case.
     */
    override fun shouldDisplayInformationButton(mapwizeObject: MapwizeObject?): Boolean = true
}
