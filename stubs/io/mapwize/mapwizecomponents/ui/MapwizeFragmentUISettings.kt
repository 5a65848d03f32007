// Stand-in for the Mapwize UI components' MapwizeFragmentUISettings (not served by any registry): the app
// builds it with no settings, so it holds none.
package io.mapwize.mapwizecomponents.ui

class MapwizeFragmentUISettings private constructor() {
    class Builder {
        fun build() = MapwizeFragmentUISettings()
    }
}
