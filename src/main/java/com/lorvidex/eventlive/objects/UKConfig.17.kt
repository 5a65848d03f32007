/*
 * Describes a configuration payload that kotlinx.serialization converts to and from formats such
 * as JSON. UKConfig itself has no fields; its companion object nests two serializable shapes,
 * Custom and Module. Every property is a private var with a default, so a key missing from the
 * input decodes to that default instead of failing.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

@Serializable
class UKConfig {
    companion object {
        /**
         * Every constructor default is null, so a decoded Custom keeps null for each key the input
         * leaves out.
         */
        @Serializable
        class Custom(
            private var id: String? = null,
            private var tint: String? = null,
            private var information: String? = null,
            private var placeholder: String? = null,
            private var type: String? = null,
            private var important: Boolean? = null,
            private var register: Boolean? = null,
            private var filter: Boolean? = null,
            private var isTitle: Boolean? = null,
            private var isAlias: Boolean? = null,
            private var isSubTitle: Boolean? = null,
            private var unique: Boolean? = null,
            private var hidden: Boolean? = null,
            private var groupVisibility: String? = null,
            private var values: List<String>? = null,
            private var valuesList: List<String>? = null
        ) {
            /**
             * Properties declared in the class body with backing fields are serialized as well;
             * these start as empty strings rather than null.
             */
            private var tintValue: String? = ""
            private var placeholderValue: String? = ""
        }

        /**
         * Most string fields default to empty strings. channel, splitByDate, showParticipant,
         * previewNotLogin and informationLogout are strings that default to the text "false" or
         * "true" rather than Booleans. text, category, style, style_view, group_by and the
         * UserStates fields default to null.
         */
        @Serializable
        class Module(
            private var text: String? = null,
            private var visibleFrom: String? = "",
            private var inApp: String? = "",
            private var visibleTo: String? = "",
            private var type: String? = "",
            private var id: String? = "",
            private var sorter: String? = "",
            private var _id: String? = "",
            private var object_type: String? = "",
            private var name: String? = "",
            private var photo: String? = "",
            private var images: String? = "",
            private var state: UserStates? = null,
            private var groupFilter: UserStates? = null,
            private var groupRestricted: UserStates? = null,
            private var groupTextRestricted: String? = "",
            private var adminGroup: UserStates? = null,
            private var category: String? = null,
            private var style: String? = null,
            private var style_view: String? = null,
            private var group_by: String? = null,
            private var subTitle: String? = "",
            private var channelType: String? = "",
            private var image: String? = "",
            private var geoloc: String? = "",
            private var url: String? = "",
            private var scanAdmin: String? = "",
            private var channel: String? = "false",
            private var splitByDate: String? = "false",
            private var showParticipant: String? = "true",
            private var previewNotLogin: String? = "false",
            private var informationLogout: String? = "false"
        ) {
            // As in Custom, these body properties take part in serialization and default to empty
            // strings when absent.
            private var urlValue: String? = "";
            private var titleValue: String? = "";
            private var imageValue: String? = "";
        }
    }
}
