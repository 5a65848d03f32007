/*
 * Predicate that keeps key/value pairs whose value differs from the string oldInfos holds under
 * the same key, and rejects any pair with a null key.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import org.json.JSONObject

class ChangedPairFilter(private val oldInfos: JSONObject) : (Pair<String?, String?>) -> Boolean {
    override fun invoke(tv: Pair<String?, String?>): Boolean {
        return if (tv.first == null) {
            false
        } else {
            // A missing key or a non-string value reads as null, so ("b", "x") counts as changed
            // while ("b", null) does not.
            val oldValue = try {
                oldInfos[tv.first!!] as String
            } catch (e: Exception) {
                null
            }
            oldValue != tv.second
        }
    }
}
