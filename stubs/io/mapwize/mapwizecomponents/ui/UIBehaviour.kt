// Stand-in for the Mapwize UI components' UIBehaviour (not served by any registry): the two callbacks the app
// implements.
package io.mapwize.mapwizecomponents.ui

import io.mapwize.mapwizeformapbox.api.MapwizeObject

interface UIBehaviour {
    fun shouldDisplayFloorController(floors: List<Double>?): Boolean
    fun shouldDisplayInformationButton(mapwizeObject: MapwizeObject?): Boolean
}
