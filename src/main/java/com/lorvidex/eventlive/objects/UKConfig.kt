package com.lorvidex.eventlive.objects

import android.graphics.Color
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.json.JSONObject

/**
 * A key missing from the decoded data keeps the default shown here.
 */
@Serializable
class UKConfig(
    var mainColor: Int? = Color.BLUE,
    var restricted: Boolean? = true,
    var navbarColor: Int? = Color.BLACK,
    var mainColor2: Int? = Color.CYAN,
    var rgpd: String? = "",
    var appId: String? = "",
    var defaultGroup: String? = "",
    var groupExclude: List<List<String>>? = emptyList(),
    var paramMessage: List<List<String>>? = emptyList(),
    var localization: Localization = Localization(),
    var cgu: String? = "",
    var colorOverMainColor: Int? = Color.BLACK,
    var eventBrite: Boolean? = false,
    var linkedin: Boolean? = true,
    var headerHomeIsGif: Boolean? = false,
    var newInscription: Boolean? = true,
    var asFavorite: Boolean? = true,
    var userShowGroup: Boolean? = false,
    var needConnection: Boolean? = false,
    var adminState: UserStates? = UserStates(),
    var inscription: Inscription? = Inscription(),
    var event: Event? = Event(),
    var photowall: PhotoWall? = PhotoWall(),
    var article: Article? = Article(),
    var appointment: Appointment? = Appointment(),
    var user: UserConfig? = UserConfig(),


    var links: List<Link>? = emptyList(),
    var language: List<Language>? = emptyList(),

    var customObject: List<CustomObject>? = emptyList(),
    var tabBar: List<Module>? = emptyList(),
    var customPage: List<CustomPage>? = emptyList(),
    var tabBarV2: List<Module>? = emptyList(),
    var home: List<Module>? = emptyList(),
    var settings: List<Setting>? = emptyList()
) {
    companion object {
        /**
         * Shared instance read app-wide; it holds the defaults below until replaced.
         */
        var config = UKConfig()
    }


    var dic: JSONObject? = JSONObject()

    @Transient
    var apiKey = ""
    @Transient
    var branchKey = ""

    /**
     * Builds a new list, so callers can change the result without touching the config; a null
     * links list gives an empty result.
     */
    fun getLinks(id: String): List<Link> {
        val links: MutableList<Link> = mutableListOf()
        this.links?.forEach { link ->
            link?.let {
                if (link.contains(id)) {
                    links.add(link)
                }
            }
        }
        return links
    }

    // First custom object whose id equals the given one, skipping null entries
    fun getConfig(id: String): CustomObject? {
        return customObject?.find { it?.id.equals(id) }
    }
}
