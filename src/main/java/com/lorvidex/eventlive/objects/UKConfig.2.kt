/*
 * Holds the app configuration as a serializable data class of nullable settings, with lookup
 * helpers that search it by id or type. The typed lookups walk the decoded lists: links, home, the
 * pages of each customPage, and tabBarV2. getHomeDic and getCustomObjectDic instead walk the raw
 * JSON in dic. dic is never decoded, so it must be assigned before those two return anything;
 * while it is null they return null.
 */
package com.lorvidex.eventlive.objects

import android.util.Log
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.json.JSONArray
import org.json.JSONObject

@Serializable
data class UKConfig (
    var mainColor: Int? = null,
    var restricted: Boolean? = null,
    var navbarColor: Int? = null,
    var mainColor2: Int? = null,
    var rgpd: String? = null,
    var appId: String? = null,
    var defaultGroup: String? = null,
    var groupExclude: List<List<String>>? = null,
    var paramMessage: List<List<String>>? = null,
    var localization: Localization = Localization(),
    var cgu: String? = null,
    var colorOverMainColor: Int? = null,
    var eventBrite: Boolean? = null,
    var linkedin: Boolean? = null,
    var headerHomeIsGif: Boolean? = null,

    var newInscription: Boolean? = null,
    var asFavorite: Boolean? = null,

    var userShowGroup: Boolean? = null,
    var needConnection: Boolean? = null,

    var adminState: Companion.UserStates? = null,

    var inscription: Inscription? = null,
    var event: Event? = null,
    var photowall: PhotoWall? = null,
    var article: Article? = null,
    var appointment: Appointment? = null,
    var user: UserConfig? = null,

    var links: List<Link>? = null,

    var language: List<Language>? = null,

    var customObject: List<CustomObject>? = null,

    var tabBar: List<Companion.Module>? = null,
    var customPage: List<CustomPage>? = null,
    var tabBarV2: List<Companion.Module>? = null,
    var home: List<Companion.Module>? = null,
    var settings: List<Setting>? = null
) {

    @Transient
    var dic: JSONObject? = null
    /**
     * Declared in the class body with a default, so kotlinx.serialization still encodes it, and it
     * may be absent when decoding.
     */
    var apiKey: String = ""
    var branchKey: String = ""

    // Matches the two link types in either order.
    fun getLink(type: String, type2: String): Link? {
        // The first matching link in list order wins. For example, getLink("a", "b") also returns
        // a link whose type1 is "b" and whose type2 is "a". A null links list gives null.
        this.links?.forEach {
            if (((it?.type1.equals(type) && it?.type2.equals(type2)) ||
                 (it?.type2.equals(type) && it?.type1.equals(type2)))) {
                return it
            }

        }
        return null
    }

    /**
     * Compares each home module's type, not its id, with the argument. Only home is searched, and
     * the first match in order is returned.
     */
    fun getModule(id: String): Companion.Module? {
        this.home?.forEach {
            if (it?.type.equals(id)) {
                return it
            }

        }
        return null
    }

    fun getHomeDic(id: String): JSONObject? {
        try {
            // A config without "home" goes on to search tabBarV2.
            dic?.optJSONArray("home")?.let {
                for (i in 0 until it.length()) {
                    val d = it.get(i) as JSONObject
                    try {
                        if ((d.getString("_id") == id)) {
                            return d
                        }
                    } catch (e: Exception) {

                    }
                }
            }
            // getJSONArray throws when "tabBarV2" is absent. The outer catch then ends the search
            // with null. It does the same when an element of either array is not a JSONObject and
            // the cast fails.
            dic?.getJSONArray("tabBarV2")?.let {
                for (i in 0 until it.length()) {
                    val d = it.get(i) as JSONObject
                    // A tabBarV2 entry without "_id" is skipped, as in home.
                    try {
                        if ((d.getString("_id") == id)) {
                            return d
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        } catch (e: Exception) {}
        return null
    }

    /**
     * Search order is customObject[].custom, then inscription.custom, then
     * inscription.customs[].custom. A missing customObject, inscription or custom key is
     * skipped.
     */
    fun getCustomObjectDic(id: String): JSONObject? {
        // Each customObject entry must contain "id", because the getString call on it throws out
        // of this method otherwise. Its value is read but not used.
        dic?.optJSONArray("customObject")?.let {
            for (i in 0 until it.length()) {
                val d = it.get(i) as JSONObject
                d.getString("id")
                d.optJSONArray("custom")?.let {
                    for (i in 0 until it.length()) {
                        val jo = it.get(i) as JSONObject
                        Log.d("OKOKOKOKK", jo.toString())
                        if (jo.getString("id") == id) {
                            return jo
                        }
                    }
                }
            }
        }
        // Entries of inscription.custom are not inside a try. An entry without "id" throws out of
        // the method instead of being skipped.
        dic?.optJSONObject("inscription")?.let {
            it.optJSONArray("custom")?.let {
                for (i in 0 until it.length()) {
                    val d = it.get(i) as JSONObject
                    if ((d.getString("id") == id)) {
                        return d
                    }
                }
            }
            // A missing "customs" array, or a customs entry without a "custom" array, throws and
            // is caught here. That ends the whole customs search rather than skipping one entry,
            // and the method then returns null.
            try {
                it.getJSONArray("customs")?.let {
                    for (i in 0 until it.length()) {
                        val d = it.get(i) as JSONObject
                        d.getJSONArray("custom")?.let {
                            for (i in 0 until it.length()) {
                                val ey = it.get(i) as JSONObject
                                if ((ey.getString("id") == id)) {
                                    return ey
                                }
                            }
                        }

                    }
                }
            } catch (e: Exception) {}
        }
        return null
    }

    /**
     * Matches on id across home, then the pages of every customPage, then tabBarV2. In home, the
     * mod == null guard keeps the first match and ignores later ones. Once home has a match, the
     * checks below skip the other two searches.
     */
    fun getModuleIDObject(id: String): Companion.Module? {
        var mod: Companion.Module? = null
        this.home?.forEach {
            if (it != null) {
                if (mod == null && it.id == id) {
                    mod =  it
                }
            }
        }
        if (mod == null) {
            this.customPage?.forEach {
                if (it != null) {
                    it.pages?.forEach {
                        if (it != null) {
                            if (it.id.equals(id)) {
                                return it
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no customPage page matched, because a page match returns immediately.
        if (mod == null) {
            this.tabBarV2?.forEach {
                if (it != null) {
                    if (it.id.equals(id)) {
                        return it
                    }
                }
            }
        }
        return mod
    }

    /**
     * Same search order and first-match rule as getModuleIDObject, but compares the _id field
     * instead of id.
     */
    fun getModuleUd(id: String): Companion.Module? {
        var mod: Companion.Module? = null
        this.home?.forEach {
            if (it != null) {
                if (mod == null && it._id == id) {
                    mod =  it
                }
            }
        }
        if (mod == null) {
            this.customPage?.forEach {
                if (it != null) {
                    it.pages?.forEach {
                        if (it != null) {
                            if (it._id.equals(id)) {
                                return it
                            }
                        }
                    }
                }
            }
        }
        if (mod == null) {
            this.tabBarV2?.forEach {
                if (it != null) {
                    if (it._id.equals(id)) {
                        return it
                    }
                }
            }
        }
        return mod
    }
}
