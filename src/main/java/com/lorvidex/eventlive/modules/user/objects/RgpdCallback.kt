/*
 * Adapts a no-argument callback to one taking a JSON object, which is ignored.
 */
package com.lorvidex.eventlive.modules.user.objects

import org.json.JSONObject

internal class RgpdCallback(private val callback: () -> Unit) : (JSONObject?) -> Unit {

    override fun invoke(p1: JSONObject?) = callback()

}
