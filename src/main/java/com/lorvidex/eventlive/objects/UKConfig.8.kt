/*
 * Serializable, mutable configuration holders with two top-level settings and nested classes for
 * inscription setup and per-event options; every field is nullable.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

@Serializable
class UKConfig {

    /**
     * Both top-level fields start null, unlike the nested classes, whose strings default to empty
     * and whose flags default to true.
     */
    var defaultGroup : String? = null
    var asFavorite: Boolean? = null

    @Serializable
    data class ConfigInscriptionCustom (
        var name: String? = "",
        var id: String? = "",
        var ask: Boolean? = true,
        var defaultGroup: String? = "",
        var custom: List<Custom?>? = emptyList(),
        var displayLastName: Boolean? = true,
        var displayFirstName: Boolean? = true,
        var displayEmail: Boolean? = true
    )

    /**
     * A key missing from decoded input keeps its default, so each flag here reads true unless the
     * input sets it.
     */
    @Serializable
    class Event(
        var message: String? = "",
        var messageFR: String? = "",
        var messageEN: String? = "",
        var messageNL: String? = "",
        var showParticipant: Boolean? = true,
        var canJoin: Boolean? = true,
        var showEnd: Boolean? = true,
        var canAddCalendar: Boolean? = true,
        var asFavorite: Boolean? = true,
        var groupAdmin: String? = null,
        var groupJoin: String? = null,
        var groupChannel: String? = null
    ) {
        companion object
    }
}
