/*
 * Holds serializable configuration records: Link, whose fields are all optional, and Custom, a
 * field description whose init block fills a blank placeholder from its tint. The companion keeps
 * one shared, mutable UKConfig instance.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

@Serializable
class UKConfig {

    /**
     * Every property defaults to null, so an instance can be built, or decoded, without any of
     * them; state is converted by UserStatesSerializer instead of the default serializer.
     */
    @Serializable
    data class Link(
        val type1:String? = null,
        val type2:String? = null,
        val showOnlyIfHasLink:Boolean? = null,
        val editable:Boolean? = null,
        val type1Multiple:Boolean? = null,
        val type2Multiple:Boolean? = null,
        val tint:String? = null,
        val tintWait:String? = null,
        val labelType1:String? = null,
        val groupFilter:String? = null,
        val groupCreate:String? = null,
        val labelType2:String? = null,
        @Serializable(with = UserStatesSerializer::class)
        val state: UserStates? = null
    )

    companion object{
        /**
         * Global and reassignable; until code assigns it, it holds a plain UKConfig().
         */
        var config: UKConfig = UKConfig()
    }

    @Serializable
    class Custom(
        private var id:String?,
        private var tint:String?,
        private var information:String?,
        private var placeholder:String?,
        private var type: String?,
        private var important: Boolean?,
        private var register: Boolean?,
        private var filter: Boolean?,
        private var isTitle: Boolean?,
        private var isAlias: Boolean?,
        private var isSubTitle: Boolean?,
        private var unique: Boolean?,
        private var hidden: Boolean?,
        private var groupVisibility: String?,
        private var values: List<String>?
    ){
        // Campos calculados
        private var valuesList: List<String>? = null
        private var tintValue: String? = null
        private var placeholderValue: String? = null

        // Inicialización de campos calculados en bloque init
        init {
            // El placeholder toma el valor del tint si no viene definido
            if (placeholder.isNullOrEmpty()) this.placeholder = tint
            // After the placeholder fallback (an empty placeholder with tint "red" becomes "red";
            // a null tint leaves it null), the computed fields are set to empty values, not
            // derived from values, tint or placeholder.
            this.valuesList = emptyList()
            this.tintValue = ""
            this.placeholderValue = ""
        }
    }

}
