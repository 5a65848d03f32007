/*
 * Loads pages of custom objects for one module into the shared data value, choosing between
 * search, selected filters, a geolocation view and plain paging. After initialize sets the module,
 * context and type, refreshDataObj or reloadAll loads from page 0 and getNextPage appends the next
 * page. The page counter, search text and filters are kept as fields between calls. Each loaded
 * page fetches keyword records per object in the background and reports through the callback
 * whether it was empty. On geolocation modules the permission and settings are checked, then every
 * object for the type is loaded with its distance and sorted nearest first.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewmodels

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.UKGeolocService
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.UKLocalizationManager

import org.json.JSONArray

class ObjectsCustomsPaginateViewModel() : CustomViewModel<List<ObjectCustom>>() {

    companion object {
        /**
         * Request code sent with the fine location request; the Activity's permission result
         * carries it back.
         */
        const val PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 100
    }

    var search: String? = null
    var context: Context? = null
    var page = 0
    /**
     * Each pair holds a configured field and the chosen value; when non-empty, search matches
     * these instead of the search text.
     */
    var filterSelected: List<Pair<UKConfig.Companion.Custom, String>> = listOf()
    /**
     * Last known device location, set by geoloc before the objects are fetched and read by
     * distance while they are sorted.
     */
    private var location: Location? = null //current location
    /**
     * Created only when the module's geoloc flag is the string "true", which is also the only case
     * in which refreshDataObj calls geoloc.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationManager: LocationManager
    /**
     * Taken from the module id or from the second initialize; it stays unset if the module id is
     * null, and any load then throws on reading it.
     */
    private lateinit var type: String
    private lateinit var module: UKConfig.Companion.Module

    /**
     * Must run before refreshDataObj or getNextPage, which read module as well as type; the second
     * initialize sets only type.
     */
    fun initialize(module: UKConfig.Companion.Module, context: Context) {
        this.module = module
        this.context = context
        this.module.id?.let { type = it }

        if (module.geoloc == "true") {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        }
    }

    fun initialize(type: String) {
        this.type = type
    }

    /**
     * Precedence: non-empty search text, then selected filters, then geolocation, then plain
     * paging. The callback is invoked on the search, filter and paging branches, not on the
     * geolocation one, which loads every object at once.
     */
    fun refreshDataObj(callback: (Boolean, Boolean) -> Unit){
        if (search != null && search!!.isNotEmpty()) {
            return search(callback)
        }

        if (filterSelected.isNotEmpty()) {
            return search(callback)
        }

        if (module.geoloc == "true") {
            return geoloc()
        }

        val config = UKConfig.getConfig()
        // With no config for the type nothing is loaded and the callback is never called.
        config.getConfig(type)?.let { config ->
            ObjectCustom.getPage(config, getGroupFilter(), page, module.sorter) { objs ->
                data.value = objs

                // Keywords are fetched after data.value is already set, so they fill obj.keywords
                // later without publishing a new list value.
                objs.forEach { obj ->
                    obj.obj.informations?.let { informations ->
                        val keywordsArray = try {
                            // A missing key or a value that is not a JSONArray is caught and gives
                            // null, so that object gets no keyword request.
                            informations["keywords"] as JSONArray
                        } catch (e: Exception) { null }
                        keywordsArray?.let {
                            // Every element must be a String; any other element makes this cast
                            // throw.
                            val keywordsIds = (0 until it.length()).map{ i ->
                                it[i] as String
                            }
                            if(keywordsIds.isNotEmpty()) {
                                UKObjectService.getKeywordsByIds(keywordsIds, { keywords ->
                                    obj.obj.keywords = keywords
                                })
                            }
                        }
                    }
                }

                // The first argument is true when the page came back empty, so the caller can stop
                // paging; the second is always false here.
                callback(objs.isEmpty(), false)
            }
        }
    }

    /**
     * The prompt does not block, so the returned value reflects the settings before the user acts
     * on it.
     */
    private fun checkLocation(): Boolean {
        if (!this.isLocationEnabled()) {
            this.showAlert()
        }
        return isLocationEnabled()
    }

    fun showAlert() {
        val dialog = AlertDialog.Builder(context!!)
        dialog.setTitle("Enable Location")
            .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " + "use this app")
            .setPositiveButton("Location Settings") { paramDialogInterface, paramInt ->
                val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                context?.startActivity(myIntent)
            }
            .setNegativeButton("Cancel") { paramDialogInterface, paramInt -> }
        dialog.show()
    }

    private fun isLocationEnabled(): Boolean {
        // Reassigned on each call; the cast throws if context is null.
        locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location counts as enabled when either the GPS or the network provider is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun distance(it: ObjectCustom): Float {
        // Throws if the object has no geolocation attached; geoloc attaches one to each object
        // before sorting.
        val ukgeoloc = it.obj.ukgeoloc!!
        val oldLocation = Location("gps")
        // Coordinates are read as longitude at index 0 and latitude at index 1.
        ukgeoloc.location?.coordinates?.get(0)?.let { longitude ->
            ukgeoloc.location?.coordinates?.get(1)?.let { latitude ->
                oldLocation.latitude = latitude.toDouble()
                oldLocation.longitude = longitude.toDouble()
                location?.let { location ->
                    val result = location.distanceTo(oldLocation)
                    Log.d("DISTANCE ----> ", "DISTANCE d")
                    return result
                }
            }
        }
        // Returned when coordinates or the current location are missing, so such objects sort
        // after every located one.
        return Float.MAX_VALUE
    }

    fun geoloc() {
        // Without fine location the permission is requested and nothing loads until geoloc runs
        // again after it is granted; the cast requires context to be an Activity.
        if (ContextCompat.checkSelfPermission(context!!, android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_ACCESS_FINE_LOCATION
            )
            return
        } else {
            // A prompt is shown if location is off, but loading continues either way.
            this.checkLocation()
        }

        // Returns only when neither fine nor coarse location is granted.
        if (ActivityCompat.checkSelfPermission(context!!,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
            &&
            ActivityCompat.checkSelfPermission(context!!,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        fusedLocationClient.lastLocation
            .addOnCompleteListener { task ->
                val currentLocation = if (task.isSuccessful) task.result else null
                this.location = currentLocation

                // Loads every geolocation for the type, then the objects they reference; no page
                // number is used on this branch.
                UKGeolocService.getByType(type, { geolocations ->
                    geolocations?.let {
                        val config = UKConfig.getConfig()
                        config.getConfig(type)?.let { config ->
                            ObjectCustom.getByIds(config, geolocations.mapNotNull { it.objectId }) { objs ->
                                // Attach each object's geolocation and its displayed distance
                                objs.forEach { obj ->
                                    obj.obj.ukgeoloc = geolocations.first { it.objectId == obj.obj.id }
                                    val ukgeoloc = obj.obj.ukgeoloc!!
                                    val oldLocation = Location("gps")
                                    ukgeoloc.location?.coordinates?.get(0)?.let { longitude ->
                                        ukgeoloc.location?.coordinates?.get(1)?.let { latitude ->
                                            oldLocation.latitude = latitude.toDouble()
                                            oldLocation.longitude = longitude.toDouble()
                                            currentLocation?.let { current ->
                                                val result = current.distanceTo(oldLocation)
                                                // Example: 850.7 shows as "850 m"; 2499.9 gives
                                                // 2.4999 and, truncated by toInt, "2 km".
                                                if (result < 1000) {
                                                    obj.obj.distance = "${result.toInt()} m"
                                                } else {
                                                    obj.obj.distance = "${(result / 1000).toInt()} km"
                                                }
                                            }
                                        }
                                    }
                                }
                                val sortedArray = objs.toTypedArray()
                                // distance reads the location field, set above to the same value
                                // as currentLocation.
                                if (sortedArray.size > 1) sortedArray.sortBy { distance(it) }
                                this@ObjectsCustomsPaginateViewModel.data.value = sortedArray.map{ it }
                            }
                        }
                    }
                })

            }
            .addOnFailureListener {
                // Failure only logs; data.value is left unchanged.
                Log.d("Error", "OK")
            }


    }

    fun reloadAll(callback: (Boolean, Boolean) -> Unit) {
        // Page 0 makes the search branch replace the list instead of appending.
        page = 0
        refreshDataObj(callback)
    }

    fun getNextPage( callback: (Boolean, Boolean) -> Unit) {
        // The page is advanced before the request. On the search and filter branches, search()
        // uses it and appends the page it gets.
        page++
        if (search != null && search!!.isNotEmpty()) {
            return search(callback)
        }

        if (filterSelected.isNotEmpty()) {
            return search(callback)
        }

        val config = UKConfig.getConfig()
        // Unlike refreshDataObj there is no geolocation branch, so a geolocation module pages
        // through getPage here.
        config.getConfig(type)?.let { config ->
            ObjectCustom.getPage(config, getGroupFilter(), page, module.sorter) { objs ->
                val previousData = this.data.value ?: listOf()
                // An unset current value is treated as an empty list before the new page is added.
                val newData = previousData.toMutableList().apply { addAll(objs) }
                this@ObjectsCustomsPaginateViewModel.data.value = newData

                objs.forEach { obj ->
                    obj.obj.informations?.let { informations ->
                        val keywordsArray = try {
                            informations["keywords"] as JSONArray
                        } catch (e: Exception) { null }
                        keywordsArray?.let {
                            val keywordsIds = (0 until it.length()).map{ i ->
                                it[i] as String
                            }
                            if(keywordsIds.isNotEmpty()) {
                                UKObjectService.getKeywordsByIds(keywordsIds, { keywords ->
                                    obj.obj.keywords = keywords
                                })
                            }
                        }
                    }
                }

                callback(objs.isEmpty(), false)
            }
        }
    }

    fun search(callback: (Boolean, Boolean) -> Unit) {
        val config = UKConfig.getConfig()
        config.getConfig(type)?.let { config ->
            var filtersSearch = listOf(
                Pair(config.title?.id ?: "", search ?: "")
            )
            if (filterSelected.isNotEmpty()) {
                val iso = UKLocalizationManager.getCurrentIso()
                // Each filter gives two pairs with the same value, one on the field id and one on
                // the id with the current ISO code appended: field "city" with "Paris" and iso
                // "fr" gives ("city","Paris") and ("city_fr","Paris"). The search text is then
                // left out.
                filtersSearch = filterSelected.map {
                    listOf(Pair(it.first.id ?: "", it.second),
                        Pair("${it.first.id ?: ""}_${iso}", it.second)) }.flatMap { it }
            }
            ObjectCustom.searchAll(config, getGroupFilter(),
                filtersSearch , page, false) {
                // Page 0 starts the list again; a later page is added after the ones shown.
                this@ObjectsCustomsPaginateViewModel.data.value =
                    if (page == 0) it else (this@ObjectsCustomsPaginateViewModel.data.value ?: listOf()) + it
                it.forEach { obj ->
                    obj.obj.informations?.let { informations ->
                        val keywordsArray = try {
                            informations["keywords"] as JSONArray
                        } catch (e: Exception) { null }
                        keywordsArray?.let {
                            val keywordsIds = (0 until it.length()).map{ i ->
                                it[i] as String
                            }
                            if(keywordsIds.isNotEmpty()) {
                                UKObjectService.getKeywordsByIds(keywordsIds, { keywords ->
                                    obj.obj.keywords = keywords
                                })
                            }
                        }
                    }
                }
                // True when this page returned nothing, as on the paging branches.
                callback(it.isEmpty(), false)
            }
        }
    }
}
