/*
 * Supplies a map module with a list of custom objects, either a random selection or the objects
 * near the device sorted by distance. refreshData picks the path: when the module config enables
 * geoloc and no earlier attempt failed, it calls geoloc, which checks permission and location
 * settings and reads the last known position. It then fetches geolocs by type, loads the matching
 * objects, labels and sorts them by distance and publishes them. Any failure on that path sets
 * geolocFailed and calls refreshData again, which then takes the random path. Results are written
 * into the holder returned by getValue(key).
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewmodels

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.lorvidex.eventlive.customs.CustomMapViewModel
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.UKGeolocService
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.update

import org.json.JSONArray

class RandomObjectCustomViewModel : CustomMapViewModel<List<ObjectCustom>>() {

    lateinit var locationManager : LocationManager
    var context: Context? = null
    /**
     * Only ever set to true here, so after one failed attempt every later refresh uses the random
     * path.
     */
    var geolocFailed: Boolean = false
    var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Last known device position, written by the lastLocation success listener and read by
     * distance(); stays null if the provider had none.
     */
    private var location:Location? = null
    /**
     * Taken from the module config id and used both as the geoloc type and as the config key for
     * the nearby objects.
     */
    var type:String = ""

    override fun refreshData(key: Any) {

        if (this.moduleConfig?.geoloc == "true" && !geolocFailed) {
            this.moduleConfig?.id?.let {
                this.type = it
            }

            // The client is created on the first geoloc pass, and that also sets context, which
            // geoloc and showAlert later unwrap with !!.
            if (this.fusedLocationClient == null)
            {
                context = this.contextList
                context?.let { this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(it) }
            }

            geoloc(key)
            return
        }

        if (key !is String)
            return

        // The key resolves to a module entry whose id selects the config; a missing entry ends the
        // refresh without publishing anything.
        val ud = UKConfig.config.getModuleUd(key)
        val id = ud?.id ?: return

        val config = UKConfig.config.getConfig(id)

        config?.let {
           // The list is published before keywords arrive; each keyword fetch later fills its
           // object and re-emits through update(this.data).
           ObjectCustom.getRandom(this.groupFilter, config) { item ->
               this.getValue(key).value = item

               item.forEach{ it ->
                   val info = it.obj.informations

                   if (info != null) {

                       var array : JSONArray? = null

                       try {
                           // A missing "keywords" entry or a value that is not a JSONArray is
                           // swallowed, leaving array null so that object is skipped.
                           array = info.get("keywords") as JSONArray
                       } catch (_:Exception) { }

                       if (array != null) {
                           val ids = (0 until array.length()).map {
                               array.get(it) as String
                           }

                           if (ids.isNotEmpty()) {
                               UKObjectService.getKeywordsByIds(ids) { keywords ->
                                   it.obj.keywords = keywords
                                   update(this.data)
                               }
                           }
                       }
                   }

               }
           }
        }



    }

    fun geoloc(key: Any) {

        if (key !is String)
            return

        // Without fine permission it asks for it but does not wait for the answer; it marks the
        // failure and falls back to random data at once.
        if (ContextCompat.checkSelfPermission(context!!, ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context as Activity, arrayOf(ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_ACCESS_FINE_LOCATION
            )

            this.geolocFailed = true

            this.refreshData(key)

            return
        }

        // Only the dialog side effect is used; a disabled location setting does not stop the
        // lookup.
        this.checkLocation()

        if (ActivityCompat.checkSelfPermission(this.context!!, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this.context!!, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            this.geolocFailed = true
            this.refreshData(key)
            return
        }

        // The success listener can receive a null location, in which case no distance labels are
        // set and distance() ranks every object equally.
        this.fusedLocationClient?.lastLocation?.addOnSuccessListener { location : Location? ->
            this.location = location

                    UKGeolocService.getByType(type) { geolocs ->
                        if (geolocs == null || UKConfig.config.getConfig(type) == null) {
                            // Either a failed fetch or an unknown config falls back to random
                            // data; with a missing config the let below also does nothing.
                            this.geolocFailed = true
                            this.refreshData(key)
                        }
                        geolocs?.let {
                            // Geolocs without an objectId are dropped before the objects are
                            // loaded.
                            val ids = it.map { it.objectId }.filterNotNull()
                            UKConfig.config.getConfig(type)?.let {
                                ObjectCustom.getByIds(it, ids) { objs ->

                                    objs.forEach {
                                        val id = it.obj.id

                                        val obj = it.obj
                                        // Each loaded object is paired with the first geoloc whose
                                        // objectId matches its id.
                                        val geoloc = geolocs.first { it.objectId == id}

                                        it.obj.ukgeoloc = geoloc

                                        val currentLocation = it.obj.ukgeoloc!!

                                        val locationA = Location("gps")

                                        val longitude = (currentLocation.location?.coordinates?.get(0))?.toDouble()
                                        val latitude = (currentLocation.location?.coordinates?.get(1))?.toDouble()

                                        // When either coordinate is missing, the object keeps no
                                        // distance label but stays in the list.
                                        if (longitude == null || latitude == null)
                                            return@forEach

                                        locationA.longitude = longitude
                                        locationA.latitude = latitude

                                        location?.let {
                                            val distance = it.distanceTo(locationA)

                                            // The label truncates rather than rounds, for example
                                            // 850.7 gives "850 m" and 2500 gives "2 km".
                                            if (distance < 1000)
                                                obj.distance = "${distance.toInt()} m"
                                            else
                                                obj.distance = "${(distance/1000).toInt()} km"
                                        }


                                    }

                                    val sortedArray = objs.toTypedArray()

                                    // The sort is ascending by distance(), so objects with no
                                    // usable position go last through Float.MAX_VALUE.
                                    if (sortedArray.count() > 1) {
                                        sortedArray.sortWith { i1, i2 ->
                                            compareValues(this.distance(i1), this.distance(i2))
                                        }
                                    }

                                    this.getValue(key).value  = sortedArray.toList()
                                }

                            }
                        }
                    }
                }?.addOnFailureListener{
            Log.d("Error", "OK")
                // A failed location read takes the same fallback as a failed fetch.
                this.geolocFailed = true
                this.refreshData(key)

        }



    }

    /**
     * Recomputes the raw distance in metres for sorting; the !! below relies on geoloc having set
     * ukgeoloc on every object before the sort.
     */
    fun distance(v : ObjectCustom) : Float  {
        val geoloc = v.obj.ukgeoloc
        val currentLocation = geoloc!!

        val locationA = Location("gps")

        locationA.apply {
            // Coordinates are ordered longitude, latitude
            val longitude = (currentLocation.location?.coordinates?.get(0))?.toDouble()
            val latitude = (currentLocation.location?.coordinates?.get(1))?.toDouble()

            if (longitude == null || latitude == null)
                return Float.MAX_VALUE

            locationA.longitude = longitude
            locationA.latitude = latitude


        }

        // Without a device location every object scores Float.MAX_VALUE, so the sort leaves their
        // order unchanged.
        val dis = this.location?.distanceTo(locationA) ?: return Float.MAX_VALUE

        Log.d("DISTANCE ----> ", "DISTANCE d")

        return dis
    }

    /**
     * Returns whether GPS or network location is on, and shows the settings dialog first when
     * neither is.
     */
    private fun checkLocation(): Boolean {
        if(!isLocationEnabled())
            showAlert()
        return isLocationEnabled()
    }

    fun showAlert() {
        val dialog = AlertDialog.Builder(this.context!!)
        dialog.setTitle("Enable Location")
            .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
            .setPositiveButton("Location Settings") { _, _ ->
                val myIntent =
                    Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                this.context?.startActivity(myIntent)
            }
            .setNegativeButton("Cancel") { _, _ -> }
        dialog.show()
    }

    private fun isLocationEnabled(): Boolean {
        // The manager is looked up again on every call, and the unchecked cast fails when context
        // is null.
        locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER)
    }

    companion object {
        /**
         * Request code passed with the fine location permission request.
         */
        const val PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 100
    }
}
