/*
 * Serializable holder for an optional list of language entries.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

@Serializable
class UKConfig {

    private var language : List<Language>? = null

    /**
     * Every field has a default, so an entry that omits isDefault decodes with it set to true.
     */
    @Serializable
    data class Language(
        var name : String? ="",
        var id : String? ="",
        var countryCode : String? ="",
        var isDefault: Boolean? = true)

}
