// Stand-in for the Mapwize SDK's MapOptions (not served by any registry): the builder calls the app makes,
// holding the venue and place ids that the MapwizeFragment stand-in shows.
package io.mapwize.mapwizeformapbox.map

class MapOptions private constructor(
    val centerOnVenue: String?,
    val restrictContentToVenue: String?,
    val centerOnPlace: String?
) {
    class Builder {
        private var centerOnVenue: String? = null
        private var restrictContentToVenue: String? = null
        private var centerOnPlace: String? = null

        fun centerOnVenue(venueId: String): Builder = apply { centerOnVenue = venueId }
        fun restrictContentToVenue(venueId: String): Builder = apply { restrictContentToVenue = venueId }
        fun centerOnPlace(placeId: String): Builder = apply { centerOnPlace = placeId }
        fun build() = MapOptions(centerOnVenue, restrictContentToVenue, centerOnPlace)
    }
}
