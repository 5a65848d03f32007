package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.UKLocalizationManager
import kotlinx.serialization.Serializable

@Serializable
class UKConfig {

    companion object {
        // Configuration of a custom field; tint, placeholder and value lists are resolved
        // per language from the config's custom object dictionary when available.
        @Serializable
        data class Custom(
            var id: String? = "",
            var tint: String? = "",
            var information: String? = "",
            var placeholder: String? = "",
            var type: String? = "",
            var important: Boolean? = false,
            var register: Boolean? = true,
            var filter: Boolean? = false,
            var isTitle: Boolean? = false,
            var isAlias: Boolean? = false,
            var isSubTitle: Boolean? = false,
            var unique: Boolean? = false,
            var hidden: Boolean? = false,
            var groupVisibility: String? = "",
            var values: List<String>? = emptyList(),
        ) {
            var valuesList: List<String>? = emptyList()
                get() {
                    // Each read looks up the live config for this id, so the result follows the
                    // current language and is never cached.
                    val dic = this.id?.let { UKConfig.getConfig()?.getCustomObjectDic(id = it) }
                    return dic?.let {
                        try {
                            val list = mutableListOf<String>()
                            val values =
                                it.getJSONArray("values_${UKLocalizationManager.getCurrentIso()}")
                            values?.let {
                                for (i in 0 until values.length()) {
                                    // A non-string element throws and is caught, so the whole
                                    // static `values` list is used rather than a partial list.
                                    list.add(values[i] as String)
                                }
                                return list
                            }
                        } catch (e: Exception) {
                            null
                        }
                    } ?: return this.values ?: emptyList()
                }

            var tintValue: String? = ""
                get() {
                    val dic = this.id?.let { UKConfig.getConfig()?.getCustomObjectDic(id = it) }
                    return dic?.let {
                        try {
                            // The key is built from the current ISO, e.g. "tint_en"; a missing key
                            // throws and falls back to `tint`.
                            return it.getString("tint_${UKLocalizationManager.getCurrentIso()}")
                        } catch (e: Exception) {
                            null
                        }
                    } ?: return this.tint ?: ""
                }

            var placeholderValue: String? = ""
                get() {
                    val dic = this.id?.let { UKConfig.getConfig()?.getCustomObjectDic(id = it) }
                    return dic?.let {
                        try {
                            return it.getString("placeholder_${UKLocalizationManager.getCurrentIso()}")
                        } catch (e: Exception) {
                            null
                        }
                    } ?: return this.placeholder ?: ""
                }

            /**
             * `placeholder` starts equal to `tint`, so unless reassigned, `placeholderValue` falls
             * back to the tint text.
             */
            init {
                placeholder = tint
            }

            fun canShowGroup(): Boolean {
                // An empty list means the field is visible to everyone; a user without an id sees
                // restricted fields never.
                if (groupVisibility == "") return true
                if (UKUser.getMainUser().id != null && UKUser.getMainUser().isInGroups(
                        groupVisibility!!.split(
                            ","
                        )
                    )
                ) {
                    return true
                }
                return false
            }
        }
    }
}
