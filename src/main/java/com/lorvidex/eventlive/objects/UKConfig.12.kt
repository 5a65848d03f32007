/*
 * Holds serializable configuration: a localized button label, favorite and article flags, and
 * settings whose title is chosen per language each time it is read.
 */
package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.localizedStrict
import kotlinx.serialization.Serializable

@Serializable
class UKConfig {

    private var localization = Localization()
    private var asFavorite: Boolean? = null
    private var article: Article? = null

    @Serializable
    data class Article(
        var showComment: Boolean? = true,
        var asFavorite: Boolean? = true,
    )

    @Serializable
    data class Localization(
        var buttonEventChannel: String? = "EVENT_GO_CHANNEL".localizedStrict(defValue = "Rejoindre la discussion"),
    )

    @Serializable
    data class Setting (
        var title: String? = "",
        var titleFr: String? = "",
        var titleEn: String? = "",
        var titleNl: String? = "",
        var actions: List<Action?>? = emptyList(),
    ) {
        // Title in the current language; falls back to the default title when that one is missing or empty
        var titleValue: String? = ""
            get() {
                // The getter never reads the backing field, so the language is re-checked on every
                // access.
                val iso = UKLocalizationManager.currentIso
                return when {
                    // For example, with iso "fr", titleFr "" and title "Agenda", the result is
                    // "Agenda"; with iso "de", it is always title.
                    iso.equals("fr") -> if (!titleFr.isNullOrEmpty()) titleFr else title ?: ""
                    iso.equals("en") -> if (!titleEn.isNullOrEmpty()) titleEn else title ?: ""
                    iso.equals("nl") -> if (!titleNl.isNullOrEmpty()) titleNl else title ?: ""
                    else -> title ?: ""
                }
            }
    }

}
