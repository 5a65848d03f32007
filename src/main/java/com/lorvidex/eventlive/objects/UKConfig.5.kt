/*
 * Holds registration settings decoded with kotlinx.serialization. Inscription carries access
 * codes, localized profile and registration messages, flags for which profile fields are shown,
 * and custom field categories; its filter property derives the filter fields from customsList.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

@Serializable
class UKConfig {
    /**
     * Stays null when the decoded data has no inscription entry, so callers must handle its
     * absence.
     */
    var inscription: Inscription? = null

    @Serializable
    data class Inscription(
        var codes: List<Code>? = emptyList(),
        var updateNetworking: Boolean? = false,

        /*
        Message
         */
        var messageProfil: String? = "",
        var messageProfilFR: String? = "",
        var messageProfilEN: String? = "",
        var messageProfilNL: String? = "",
        var messageInscriptionWebViewInApp: Boolean? = false,
        var messageInscription: String? = "",
        var messageInscriptionFR: String? = "",
        var messageInscriptionEN: String? = "",
        var messageInscriptionNL: String? = "",
        var canUpdate: Boolean? = true,
        var keyword: Boolean? = false,
        var workType: Boolean? = false,
        var secteur: Boolean? = false,
        var email: Boolean? = false,
        var phone: Boolean? = false,
        var cv: Boolean? = false,
        var custom: List<Custom>? = emptyList(),
        var customsList: List<ConfigInscriptionCustom>? = emptyList(),
    ) {
        // Every custom field flagged as a filter, across all custom categories
        val filter: List<Custom>
            get() {
                val customFilter: ArrayList<Custom?> = arrayListOf()
                // A null customsList, category or inner custom list is skipped, and a null filter
                // value counts as false.
                this.customsList?.forEach { category ->
                    category?.custom?.forEach { custom ->
                        if (custom?.filter == true) {
                            customFilter.add(custom)
                        }
                    }
                }
                // The getter rebuilds the list on every read and keeps category order, e.g. two
                // categories with one filter field each give two entries.
                return customFilter.filterNotNull()
            }
    }

}
