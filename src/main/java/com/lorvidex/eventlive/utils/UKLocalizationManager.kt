/*
 * Keeps the loaded localization entries and the chosen language code, which is persisted in
 * SharedPreferences under "ISOVALUE". getCurrentIso reads the stored code, or else picks one from
 * UKConfig languages by device locale and stores it. getByKey finds an entry by key and returns
 * its text for that code, or the caller's fallback. Until appcontext is set, nothing is stored and
 * the code is recomputed on every call.
 */
package com.lorvidex.eventlive.utils

import android.content.Context
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import java.util.Locale

object UKLocalizationManager {
    var appcontext : Context? = null
    var arr : List<UKLocalization> = listOf()
    @get:JvmName("currentIsoValue")
    val currentIso: String get() = getCurrentIso()
    @get:JvmName("currentLocaleValue")
    val currentLocale: Locale get() = getCurrentLocale()
    @JvmStatic
    fun reloadAll(callback : () -> Unit) {
        // On failure callback still runs and arr keeps its previous list. A null result empties
        // arr.
        UKLocalizationService.getLocalization({
            arr = it ?: listOf()
            callback()
        },{
            callback()
        })
    }

    @JvmStatic
    fun setCurrentIso(iso: String) {
        // With a null appcontext, nothing is saved and the user's notification data is not
        // updated.
        appcontext?.apply {
            val sharedPref = getSharedPreferences("UKLocalizationManager", Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                remove("ISOVALUE").commit()
                putString("ISOVALUE",iso)
                commit()
            }
            UKUser.mainUser?.updateNotificationsData()
        }

    }

    @JvmStatic
    fun getCurrentIso(): String {
        appcontext?.let {
            val sharedPref = it.getSharedPreferences("UKLocalizationManager", Context.MODE_PRIVATE)
            sharedPref.getString("ISOVALUE", null)?.let {
                return it
            }
        }
        // Last language matching the device locale, otherwise last default language
        var language: UKConfig.Language? = null
        var defaultLanguage: UKConfig.Language? = null
        UKConfig.config.language?.let { languages ->
            for (lang in languages) {
                // A match on either country or language counts, case-sensitively; on a fr_BE
                // device, countryCode "BE" or id "fr" matches.
                if (lang?.countryCode.equals(Locale.getDefault().country, false) || lang?.id.equals(Locale.getDefault().language, false)) {
                    language = lang
                } else if (lang?.isDefault == true) {
                    defaultLanguage = lang
                }
            }
        }
        val matchedLanguage = language
        val fallbackLanguage = defaultLanguage
        if (matchedLanguage != null) {
            // Storing the chosen code lets later calls return it from preferences without scanning
            // again.
            setCurrentIso(matchedLanguage.id!!)
            return matchedLanguage.id!!
        } else if (fallbackLanguage != null) {
            setCurrentIso(fallbackLanguage.id!!)
            return fallbackLanguage.id!!
        } else {
            // Reached when the config lists no matching or default language.
            setCurrentIso("fr")
            return "fr"
        }
    }

    @JvmStatic
    fun getByKey(key: String, s: String): String {
        return try {
            // The key match is case-sensitive. first throws when no entry matches, so
            // getByKey("title", "Title") with no such entry returns "Title".
            arr.first { it.key.equals(key, false) }.getInformation(getCurrentIso()) ?: s
        } catch (e: Exception) {
            s
        }
    }

    fun getCurrentLocale() : Locale {
        // A null language id makes getCurrentIso throw on !!, which lands here as Locale.FRENCH.
        return try {
            val iso = getCurrentIso()
            Locale(iso)
        } catch (e: Exception) {
            Locale.FRENCH
        }
    }
}
