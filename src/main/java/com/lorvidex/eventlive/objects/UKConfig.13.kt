package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.utils.UKLocalizationManager
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UKConfig {
    /**
     * Per-language titles come from the title_fr, title_en and title_nl keys.
     */
    @Serializable
    data class Setting(
        var title: String? = null,
        @SerialName("title_fr") private var titleFr: String? = null,
        @SerialName("title_en") private var titleEn: String? = null,
        @SerialName("title_nl") private var titleNl: String? = null,
        var actions: List<Action?>? = null
    ){
        /**
         * Computed on every read from the current ISO language, so it follows a language change
         * without parsing the config again.
         */
        var titleValue: String? = ""
            get() {
                val lang = UKLocalizationManager.getCurrentIso()
                var tempValue = ""
                if(lang == "fr" && titleFr != "") tempValue = this.titleFr.toString()
                if(lang == "en" && titleEn != "") tempValue = this.titleEn.toString()
                if(lang == "nl" && !this.titleNl.isNullOrEmpty()) tempValue = this.titleNl.toString()
                if(tempValue == "") tempValue = this.title.toString()
                return tempValue
            }
            set(value) {
                // Null assignments are ignored, and the getter never reads this stored field.
                if (value != null) field = value
            }

        @Serializable
        data class Action (
            var title: String? = "",
            var type: String? = "",
            var param: String? = "",
            @SerialName("title_fr") var titleFr: String? = "",
            @SerialName("title_en") var titleEn: String? = "",
            @SerialName("title_nl") var titleNl: String? = ""
        ){
            // Title in the current language, falling back to the default title
            var titleValue: String? = ""
            get() {
                val lang = UKLocalizationManager.getCurrentIso()
                // Language titles default to empty strings, so a language title is used only when
                // the data supplies a non-empty one.
                if(lang == "fr" && titleFr != "") return this.titleFr
                if(lang == "en" && titleEn != "") return this.titleEn
                if(lang == "nl" && !this.titleNl.isNullOrEmpty()) return this.titleNl ?: this.title
                // A missing default title yields an empty string rather than null.
                return this.title ?: ""
            }
        }
    }
}
