// Stand-in for the Mapwize SDK's AccountManager (not served by any registry): only start(context, apiKey),
// which keeps the API key; the map stand-in draws no map, so nothing reads it back.
package io.mapwize.mapwizeformapbox

import android.content.Context

object AccountManager {
    private var apiKey: String? = null

    @JvmStatic
    fun start(@Suppress("UNUSED_PARAMETER") context: Context, apiKey: String) {
        this.apiKey = apiKey
    }
}
