/*
 * Holds the app's configuration as one serializable model: colors, feature flags, nested settings
 * objects and lists of modules, links, languages and pages. kotlinx.serialization encodes it, with
 * custom serializers for the color fields and the admin state, and a contextual one for the JSON
 * dictionary. The companion keeps one instance that the rest of the app can read or replace.
 */
package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.utils.Serializers
import kotlinx.serialization.ContextualSerialization
import kotlinx.serialization.Serializable
import org.json.JSONObject

/**
 * Every constructor property except localization is nullable and defaults to null, so keys absent
 * from the input are optional when decoding. Localization always starts as a fresh Localization().
 * Color properties go through Serializers.ColorSerializer rather than the plain Int serializer.
 */
@Serializable
data class UKConfig(
    @Serializable(with = Serializers.ColorSerializer::class) var mainColor: Int? = null,
    var restricted: Boolean? = null,
    @Serializable(with = Serializers.ColorSerializer::class) var navbarColor: Int? = null,
    @Serializable(with = Serializers.ColorSerializer::class) var mainColor2: Int? = null, var rgpd: String? = null, var appId: String? = null, var defaultGroup: String? = null, var groupExclude: List<List<String>>? = null, var paramMessage: List<List<String>>? = null,
    var localization: Localization = Localization(),
    var cgu: String? = null,
    @Serializable(with = Serializers.ColorSerializer::class)
    var colorOverMainColor: Int? = null,
    var eventBrite: Boolean? = null,
    var linkedin: Boolean? = null,
    var headerHomeIsGif: Boolean? = null,
    var newInscription: Boolean? = null,
    var asFavorite: Boolean? = null,
    var userShowGroup: Boolean? = null,
    var needConnection: Boolean? = null,
    @Serializable(with = UserStatesSerializer::class) var adminState: UserStates? = null,
    var inscription: Inscription? = null,
    var event: Event? = null,
    var photowall: PhotoWall? = null,
    var article: Article? = null,
    var appointment: Appointment? = null,
    var user: UserConfig? = null,
    var links: List<Link?>? = null,
    var language: List<Language?>? = null,
    var customObject: List<CustomObject?>? = null,
    var tabBar: List<Module?>? = null,
    var customPage : List<CustomPage?>? = null,
    var tabBarV2: List<Module?>? = null,
    var home: List<Module?>? = null,
    var settings: List<Setting?>? = null
) {

    // Serialized through the contextual serializer; not part of equals, hashCode, toString or copy
    @ContextualSerialization
    var dic: JSONObject? = null

    // Because config is a var, assigning a new UKConfig changes what every later reader of
    // UKConfig.config sees. Its properties are also vars, so it can be changed in place as well.
    companion object {
        // Shared configuration instance, starts with all defaults
        var config = UKConfig()
    }
}
