package com.lorvidex.eventlive.modules.user.fragments

import org.json.JSONObject

// True when the value differs from the one stored in the old informations
internal class ChangedInfoFilter(private val oldInfos: JSONObject)
    : (Pair<String?, String?>) -> Boolean {
    /**
     * A null key counts as unchanged; a missing or non-string old value reads as null.
     */
    override fun invoke(pair: Pair<String?, String?>): Boolean { return (pair.first ?: return false)
        .let { try { oldInfos.get(it) as String } catch (e: Exception) { null } } != pair.second }
}
