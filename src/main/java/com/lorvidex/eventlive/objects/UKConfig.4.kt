/*
 * Declares nested data classes for kotlinx.serialization that hold custom pages of modules,
 * registration codes and registration settings. Every property is nullable and has a default, so a
 * key that is absent from the input decodes to that default.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

@Serializable
class UKConfig {
    @Serializable
    data class CustomPage(
        var name: String? = "",
        var pages: List<UKConfig.Companion.Module?>? = emptyList()
    )

    /**
     * Each code refers to an inscription through a string id, and its groups are kept as one
     * string rather than a list.
     */
    @Serializable
    data class Code(
        var code: String? = "",
        var inscriptionId: String? = "",
        var groups: String? = ""
    )

    /**
     * All Boolean flags default to false except canUpdate, which defaults to true.
     */
    @Serializable
    data class Inscription(
        var codes: List<Code>? = emptyList(),

        var updateNetworking: Boolean? = false,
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

        var custom: List<UKConfig.Companion.Custom>? = emptyList(),
        var customsList: List<ConfigInscriptionCustom>? = emptyList()
    )

}
