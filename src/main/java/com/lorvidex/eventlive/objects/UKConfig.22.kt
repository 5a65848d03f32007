/*
 * Holds a Localization that is never null plus four optional sections that stay null unless
 * supplied, in a class that kotlinx.serialization can encode and decode.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

/**
 * When decoding, any key missing from the input takes the constructor default shown below.
 */
@Serializable
class UKConfig(
    private var localization: Localization = Localization(),
    private var inscription: Inscription? = null,
    private var event: Event? = null,
    private var article: Article? = null,
    private var appointment: Appointment? = null
) {

    companion object {
        // Shared instance built from the default values
        private var config: UKConfig = UKConfig()
    }

}
