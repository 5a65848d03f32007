/*
 * Holds sign-up configuration that kotlinx.serialization decodes, with each field falling back to
 * its constructor default when its key is absent from the input. Per-language message texts are
 * read from suffixed keys such as messageProfil_fr through @SerialName, while unsuffixed fields
 * keep their own names. Every field is nullable, so an explicit null in the input replaces the
 * default instead of keeping it.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * UKConfig declares no properties of its own, so encoding it yields an empty object; Inscription
 * is only nested, not held as a field, and is encoded or decoded on its own through its generated
 * serializer.
 */
@Serializable
class UKConfig {

    // Sign-up settings: profile and inscription messages per language, and the flags
    // that choose which fields the sign-up form shows.
    @Serializable
    class Inscription (
        private var codes: List<Code?>? = null,
        private var updateNetworking: Boolean? = true,

        // Message profil
        private var messageProfil: String? = "Présentation de l’expérience KEY",
        @SerialName("messageProfil_fr")
        private var messageProfilFR: String? = "Présentation de l’expérience KEY",
        @SerialName("messageProfil_en")
        private var messageProfilEN: String? = "KEY experience presentation",
        @SerialName("messageProfil_nl")
        private var messageProfilNL: String?  = "Presentatie KEY-ervaring",

        // Message inscription
        private var messageInscriptionWebViewInApp: Boolean? = true,
        private var messageInscription: String? = "Inscrivez-vous accéder aux contenus réservés aux abonnés…",
        @SerialName("messageInscription_fr")
        private var messageInscriptionFR: String? = "Inscrivez-vous accéder aux contenus réservés aux abonnés…",
        @SerialName("messageInscription_en")
        private var messageInscriptionEN: String? = "To access subscriber content…",
        @SerialName("messageInscription_nl")
        private var messageInscriptionNL: String? = "Voor toegang tot abonnementsinhoud…",

        private var canUpdate: Boolean? = true,


        // Gestion des champs perso
        private var keyword: Boolean ? = true,
        private var workType:Boolean ? = false,
        private var secteur:Boolean ?= false,
        private var email:Boolean?  = false,
        private var phone:Boolean?  = false,
        private var cv:Boolean ? = false,

        // First customs
        private var custom: MutableList<Custom?>? = null,
        // Second customs
        @SerialName("customs")
        private var customsList: List<ConfigInscriptionCustom?>? = null

        )
}
