/*
 * Holds an app configuration whose content is a nested serializable Module of optional screen
 * texts and four user-state filters. Every Module property defaults to null, so a decoded payload
 * may omit any key and still yield a Module. The Module constructor is internal, so code outside
 * this Kotlin module reads instances rather than building them.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

/**
 * UKConfig itself declares no properties, so its own serialized form carries no fields; the data
 * lives in Module.
 */
@Serializable
class UKConfig {
    /**
     * Module sits inside the companion object. Its four userStates properties name
     * UserStatesSerializer explicitly, so their encoded shape is whatever that serializer reads
     * and writes, not the default serializer for UserStates.
     */
    companion object {
        /**
         * Optional texts and user-state filters of a module; every field may be absent.
         */
        @Serializable
        data class Module internal constructor(
            val title: String? = null,
            val subtitle: String? = null,
            val step1Text: String? = null,
            val step2Text: String? = null,
            val step3Text: String? = null,
            val nextButtonText: String? = null,
            val finishButtonText: String? = null,
            val bodyTextWithTapePermission: String? = null,
            val bodyTextWithoutTapePermission: String? = null,
            val nextButtonWithoutTapePermissionText: String? = null,
            val blockedInfoMessage: String? = null,
            val allowAccessButtonText: String? = null,
            @Serializable(with = UserStatesSerializer::class)
            val userStates1: UserStates? = null,
            @Serializable(with = UserStatesSerializer::class)
            val userStates2: UserStates? = null,
            @Serializable(with = UserStatesSerializer::class)
            val userStates3: UserStates? = null,
            val cancelButtonText: String? = null,
            @Serializable(with = UserStatesSerializer::class)
            val userStates4: UserStates? = null,
            val screenTitle: String? = null,
            val plusScreenTitle: String? = null,
            val customScreenTitle: String? = null,
            val headerText : String? = null,
            val manualStartButtonText: String? = null,
            val manualCloseButtonText: String? = null,
            val automaticStartButtonText: String? = null,
            val automaticSkipButtonText: String? = null,
            val confirmInstructions: String? = null,
            val usekeyNotificationTitle: String? = null,
            val usekeyNotificationText: String? = null,
            val errorTimeoutMessage: String? = null,
            val errorNoCoilMessage: String? = null,
            val videoBuffererMessage: String? = null,
            val text31: String? = null,
            val text32: String? = null,
            val text33: String? = null,
            val text34: String? = null
        )
    }
}
