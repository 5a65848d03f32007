/*
 * Holds the app's configuration, decoded from JSON with kotlinx.serialization into UKConfig and
 * its nested types, and shared through the companion's config property. A second copy of the same
 * data, the raw JSONObject in dic, is searched by getHomeDic and getCustomObjectDic. The localized
 * getters on Module and Custom use those searches to read keys such as "text_<iso>" or
 * "values_<iso>" for the current language, and fall back to the decoded field when the key is
 * absent. These getters reach the data through UKConfig.getConfig(), so they only find localized
 * values after config has been replaced by a decoded instance whose dic is set. Several types also
 * gate features with comma-separated group strings checked against UKUser.mainUser.
 */
package com.lorvidex.eventlive.objects

import android.util.Log
import com.lorvidex.eventlive.customs.CustomKSerializer
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.Serializers
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.mongooseParseAppointment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.Transient
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

@Serializable
data class UKConfig(
    @get:JvmName("mainColorValue")
    @Serializable(with = Serializers.ColorSerializer::class) var mainColor: Int? = null,
    var restricted: Boolean? = null,
    @Serializable(with = Serializers.ColorSerializer::class) var navbarColor: Int? = null,
    @Serializable(with = Serializers.ColorSerializer::class) var mainColor2: Int? = null, var rgpd: String? = null, var appId: String? = null, var defaultGroup: String? = null, var groupExclude: List<List<String>>? = null, var paramMessage: List<List<String>>? = null,
    var localization: Localization = Localization(),
    var cgu: String? = null,
    @get:JvmName("colorOverMainColorValue")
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
    @get:JvmName("eventValue")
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

    // Raw JSON of the configuration, excluded from serialization, which getHomeDic and
    // getCustomObjectDic search. While it is null, both return null and every localized getter
    // uses its plain field.
    @Transient
    var dic: JSONObject? = null
    // These are declared in the body rather than the constructor. kotlinx.serialization still
    // covers body properties with backing fields that are not @Transient, and the "" default makes
    // the key optional on input.
    var apiKey: String = ""
    var branchKey: String = ""

    // Java-style accessors: callers read these both as properties and as getX()
    fun getMainColor(): Int? = mainColor
    fun getColorOverMainColor(): Int? = colorOverMainColor
    fun getEvent(): Event? = event

    // Collects every non-null link that has the id at either end, in list order. With links null
    // or no match, the result is an empty list, never null.
    fun getLinks(id: String): List<Link> {
        val links: MutableList<Link> = mutableListOf()
        this.links?.forEach { link ->
            link?.let {
                // Link.contains compares both type1 and type2. A link between "user" and "event"
                // is therefore returned for either id.
                if (link.contains(id)) {
                    links.add(link)
                }
            }
        }
        return links
    }

    // First custom object whose id equals the given one, skipping null entries
    fun getConfig(id: String): CustomObject? {
        // A null customObject list gives null. On a null entry, it?.id is null and the nullable
        // equals gives false, so such entries never match.
        return customObject?.find { it?.id.equals(id) }
    }

    // Matches the two link types in either order.
    fun getLink(type: String, type2: String): Link? {
        this.links?.forEach {
            // With type = "user" and type2 = "event", a link whose type1 is "event" and type2 is
            // "user" also matches. The first match in list order is returned.
            if (((it?.type1.equals(type) && it?.type2.equals(type2)) ||
                 (it?.type2.equals(type) && it?.type1.equals(type2)))) {
                return it
            }

        }
        return null
    }

    // Only home is searched, and the argument is compared with each entry's type field, not its
    // id. The first match wins, and null is returned when home is null or nothing matches.
    fun getModule(id: String): Companion.Module? {
        this.home?.forEach {
            if (it?.type.equals(id)) {
                return it
            }

        }
        return null
    }

    // Looks in the raw JSON rather than the decoded lists, so it sees per-language keys such as
    // "text_fr" that Module has no field for. Entries are matched on "_id", in home first and then
    // tabBarV2.
    fun getHomeDic(id: String): JSONObject? {
        try {
            // optJSONArray gives null for a missing key, so a config without "home" goes on to
            // tabBarV2.
            dic?.optJSONArray("home")?.let {
                for (i in 0 until it.length()) {
                    // A home element that is not a JSONObject makes this cast throw. The outer
                    // catch then returns null for the whole lookup.
                    val d = it.get(i) as JSONObject
                    // The has check lets a home entry without "_id" be skipped rather than making
                    // getString throw.
                    if (d.has("_id") && (d.getString("_id") == id)) {
                        return d
                    }
                }
            }
            // Unlike optJSONArray above, getJSONArray throws when "tabBarV2" is absent. The outer
            // catch turns that into a null result, so the ?.let never sees null.
            dic?.getJSONArray("tabBarV2")?.let {
                for (i in 0 until it.length()) {
                    val d = it.get(i) as JSONObject
                    // A tabBarV2 entry without "_id" is skipped, as it is in home.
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
        // Only the raw dic is read here, so the search sees per-language keys such as "tint_en"
        // that the decoded Custom does not hold. It returns the first entry whose "id" equals the
        // argument.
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
        // optJSONObject and optJSONArray give null for absent keys, so a config without
        // inscription or inscription.custom moves on without throwing.
        dic?.optJSONObject("inscription")?.let {
            it.optJSONArray("custom")?.let {
                for (i in 0 until it.length()) {
                    val d = it.get(i) as JSONObject
                    if ((d.getString("id") == id)) {
                        return d
                    }
                }
            }
            // The try wraps the whole customs loop. A missing "customs" key, or a category without
            // its own "custom" array, throws and ends the search with null.
            try {
                it.getJSONArray("customs")?.let {
                    for (i in 0 until it.length()) {
                        val d = it.get(i) as JSONObject
                        // Each category of inscription.customs carries its own custom list. This
                        // mirrors Inscription.customsList and ConfigInscriptionCustom.custom in
                        // the decoded model.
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

    // Matches the id field, searching home first, then the pages of every customPage, then
    // tabBarV2. For example, an id found in both customPage and tabBarV2 returns the customPage
    // entry.
    fun getModuleIDObject(id: String): Companion.Module? {
        var mod: Companion.Module? = null
        this.home?.forEach {
            if (it != null) {
                // The mod == null test keeps the first home match, because forEach cannot stop
                // early without returning from the method.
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
                            // On a null id the nullable equals gives false, so pages without an id
                            // are never returned.
                            if (it.id.equals(id)) {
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
                    if (it.id.equals(id)) {
                        return it
                    }
                }
            }
        }
        return mod
    }

    // Same search order as getModuleIDObject (home, then customPage pages, then tabBarV2), but it
    // compares the _id field. That is the key getHomeDic and the localized Module getters use.
    fun getModuleUd(id: String): Companion.Module? {
        var mod: Companion.Module? = null
        this.home?.forEach {
            if (it != null) {
                // As in getModuleIDObject, the first home match is kept and later ones are
                // ignored.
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

    // Holds the single shared configuration. The localized getters of Module and Custom reach it
    // through getConfig(), so assigning a new instance changes what they read on their next call.
    companion object {
        /**
         * Without the rename, the generated JVM getter for config would be getConfig() and clash
         * with the function of the same name below.
         */
        @get:JvmName("configValue")
        var config = UKConfig()

        // The config as UKConfig.getConfig(), the form most callers use
        fun getConfig(): UKConfig = config

        // A config entry: its text, image, visibility and group fields, plus
        // accessors that read localized values from the home dictionary.
        @Serializable
        data class Module(
            @SerialName("text") var text: String? = null,
            @SerialName("visibleFrom") var visibleFrom: String? = "",
            @SerialName("inApp") var inApp: String? = "",
            @SerialName("visibleTo") var visibleTo: String? = "",
            @SerialName("type") var type: String? = "",
            @SerialName("id") var id: String? = "",
            @SerialName("sorter") var sorter: String? = "",
            @SerialName("_id") var _id: String? = "",
            @SerialName("object_type") var object_type: String? = "",
            @SerialName("name") var name: String? = "",
            @SerialName("photo") var photo: String? = "",
            @SerialName("images") var images: String? = "",
            @SerialName("state") var state: UserStates? = null,
            @SerialName("groupFilter") var groupFilter: UserStates? = null,
            @SerialName("groupRestricted") var groupRestricted: UserStates? = null,
            @SerialName("groupTextRestricted") var groupTextRestricted: String? = "",
            @SerialName("adminGroup") var adminGroup: UserStates? = null,
            @SerialName("category") var category: String? = null,
            @SerialName("style") var style: String? = null,
            @SerialName("style_view") var style_view: String? = null,
            @SerialName("group_by") var group_by: String? = null,
            @SerialName("subTitle") var subTitle: String? = "",
            @SerialName("channelType") var channelType: String? = "",
            @SerialName("image") var image: String?="",
            @SerialName("geoloc") var geoloc: String? = "",
            @SerialName("url") var url: String?="",
            @SerialName("scanAdmin") var scanAdmin: String? = "",

            @SerialName("channel") var channel: String? = "false",
            @SerialName("splitByDate") var splitByDate: String? = "false",
            @SerialName("showParticipant") var showParticipant: String? = "true",
            @SerialName("previewNotLogin") var previewNotLogin: String? = "false",
            @SerialName("informationLogout") var informationLogout: String? = "false"
        ) {
            // Builds a Module from plain values and wraps each group list in UserStates. Fields
            // not set here keep their constructor defaults, for example channel "false" and
            // showParticipant "true".
            companion object {
                fun createModuleObject(text: String, image: String, url: String,
                                       id: String, grpFilter: List<String>, grpRestricted: List<String>, grpTextRestricted: String,
                                       adminGrp: List<String>, type:String,visibleFrom : String ,
                                       visibleTo: String, inApp: String, style: String, style_view: String?=null, group_by: String?=null, subTitle: String = ""
                                       ,channelType: String, geoloc: String?="false"): UKConfig.Companion.Module {
                    val module = UKConfig.Companion.Module()
                    module.text = text
                    module.image = image
                    module.url = url
                    module.id = id
                    // An empty grpFilter becomes an empty UserStates, which contains() treats as
                    // matching every state.
                    module.groupFilter = UserStates(states = grpFilter)
                    module.groupRestricted = UserStates(states = grpRestricted)
                    module.groupTextRestricted = grpTextRestricted
                    module.adminGroup = UserStates(states = adminGrp)
                    module.type = type
                    module.visibleFrom = visibleFrom
                    module.visibleTo = visibleTo
                    module.inApp = inApp
                    module.geoloc = geoloc
                    module.style = style
                    module.style_view = style_view
                    module.group_by = group_by
                    module.subTitle = subTitle
                    module.channelType = channelType
                    return module
                }
            }

            // Localized "url_<iso>" from the home dictionary, falling back to url.
            @SerialName("urlValue")
            var urlValue: String? = null
                get() {
                    // Looks up this entry's raw JSON by _id and reads "url_" plus the current iso
                    // code, e.g. "url_fr" for French. A missing entry or key falls through to url,
                    // or "" when url is null. The backing field is never read.
                    val uid = this._id
                    if (uid != null) {
                        UKConfig.getConfig().getHomeDic(uid)?.let { returnMessage ->
                            try {
                                // getString throws when the localized key is absent; the catch
                                // lets execution reach the fallback below.
                                return returnMessage.getString("url_" + UKLocalizationManager.getCurrentIso())
                            } catch (e: Exception) {
                            }
                        }
                    }
                    Log.d("RETURNNNN","VALUUUE ----> "+url)
                    return this.url ?: ""
                }

            // Localized "text_<iso>" from the home dictionary, falling back to text.
            @SerialName("titleValue")
            var titleValue: String? = null
                get() {
                    // Same lookup as urlValue, reading "text_<iso>" (e.g. "text_en") and falling
                    // back to text, or "" when text is null.
                    val uid = this._id
                    if (uid != null) {
                        UKConfig.getConfig().getHomeDic(uid)?.let { returnMessage ->
                            try {
                                return returnMessage.getString("text_" + UKLocalizationManager.getCurrentIso())
                            } catch (e: Exception) {
                            }
                        }
                    }
                    Log.d("RETURNNNN","VALUUUE ----> "+text)
                    return this.text ?: ""
                }

            // Localized "image_<iso>" from the home dictionary, falling back to image.
            @SerialName("imageValue")
            var imageValue: String? = null
                get() {
                    // Same lookup as urlValue, reading "image_<iso>" and falling back to image, or
                    // "" when image is null.
                    val uid = this._id
                    if (uid != null) {
                        UKConfig.getConfig().getHomeDic(uid)?.let { returnMessage ->
                            try {
                                return returnMessage.getString("image_" + UKLocalizationManager.getCurrentIso())
                            } catch (e: Exception) {
                            }
                        }
                    }
                    Log.d("RETURNNNN","VALUUUE ----> "+this.text)
                    return this.image ?: ""
                }

            // Callers read the list as a property too
            @get:JvmName("groupFilterListValue")
            val groupFilterList: List<String>? get() = getGroupFilterList()

            // Turns the groupFilter states back into a list through a comma-joined string. For
            // example, states ["a","b"] give "a,b" and then ["a","b"]. A null or empty groupFilter
            // returns null.
            fun getGroupFilterList(): List<String>? {
                var listDistrict = groupFilter?.joinToString(",") ?: ""

                if (listDistrict.isEmpty())
                    return null


                val districts = listDistrict.split(",").map { it }
                return if (districts.isNotEmpty()) districts else null
            }
        }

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
            /**
             * Reads the "values_<iso>" array from this field's raw custom object entry, found by
             * id through getCustomObjectDic. When no entry is found, or the key is missing, or an
             * element is not a String, the exception or null result falls back to values, or an
             * empty list when values is null.
             */
            var valuesList: List<String>? = emptyList()
                get() {
                    val dic = this.id?.let { UKConfig.getConfig()?.getCustomObjectDic(id = it) }
                    return dic?.let {
                        try {
                            val list = mutableListOf<String>()
                            val values =
                                it.getJSONArray("values_${UKLocalizationManager.getCurrentIso()}")
                            values?.let {
                                for (i in 0 until values.length()) {
                                    // A non-String element makes this cast throw. The catch then
                                    // yields null, and the elvis below returns the decoded values
                                    // instead.
                                    list.add(values[i] as String)
                                }
                                return list
                            }
                        } catch (e: Exception) {
                            null
                        }
                    } ?: return this.values ?: emptyList()
                }

            /**
             * Reads "tint_<iso>" from the raw custom object entry. When there is no entry or the
             * key is absent, it falls back to tint, or "" when tint is null.
             */
            var tintValue: String? = ""
                get() {
                    val dic = this.id?.let { UKConfig.getConfig()?.getCustomObjectDic(id = it) }
                    return dic?.let {
                        try {
                            return it.getString("tint_${UKLocalizationManager.getCurrentIso()}")
                        } catch (e: Exception) {
                            null
                        }
                    } ?: return this.tint ?: ""
                }

            /**
             * Reads "placeholder_<iso>" from the raw custom object entry. When the entry or the
             * key is missing, it falls back to placeholder, which init may have set to tint.
             */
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
             * An empty `placeholder` starts equal to `tint`, so unless reassigned, `placeholderValue`
             * falls back to the tint text.
             */
            init {
                if (placeholder.isNullOrEmpty()) placeholder = tint
            }

            // The fixed form fields (RegisterFragment, UserFragment) give their label as tintValue
            constructor(id: String?, tintValue: String?, type: String? = "", important: Boolean? = false) :
                    this(id = id, tint = tintValue, type = type, important = important)

            /**
             * An empty groupVisibility shows the field to everyone. Otherwise the main user needs
             * an id, and the comma-split list, e.g. "staff,vip" into ["staff","vip"], must pass
             * isInGroups.
             */
            fun canShowGroup(): Boolean {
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

        /**
         * Wraps a list of group names as a Collection<String>. contains() treats an empty list as
         * matching anything, but containsAll and hasOneOf delegate or iterate, so an empty list
         * fails both for any non-empty argument.
         */
        @Serializable(with = UserStatesSerializer::class)
        data class UserStates(val states: List<String> = emptyList()) : Collection<String> {

            override val size: Int
                get() = states.size

            override fun containsAll(elements: Collection<String>): Boolean {
                return states.containsAll(elements)
            }

            /**
             * Returns true as soon as any state equals any element. For example, states ["a","b"]
             * with ["b","c"] give true, and empty states always give false.
             */
            fun hasOneOf(elements: Collection<String>): Boolean {
                for (item in this)
                    for (element in elements)
                        if (item == element) return true
                return false
            }

            override fun isEmpty(): Boolean {
                return states.isEmpty()
            }

            override fun iterator(): Iterator<String> {
                return states.iterator()
            }

            // An empty list of states matches every state.
            override fun contains(element: String): Boolean {
                return if (states.isEmpty()) true else states.contains(element)
            }

            /**
             * Produces the same comma-joined form that UserStatesSerializer writes.
             */
            override fun toString(): String {
                return states.joinToString(",")
            }
        }

        // Reads and writes the states as one comma-separated string.
        @Serializer(forClass = UserStates::class)
        object UserStatesSerializer : CustomKSerializer<UserStates> {

            /**
             * A primitive STRING descriptor, so the states appear in JSON as one plain string
             * rather than an array.
             */
            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(UserStates::class.qualifiedName!!, PrimitiveKind.STRING)

            override fun deserialize(decoder: Decoder): UserStates {
                // Empty pieces are dropped, so "a,,b" decodes to ["a","b"]. An empty string gives
                // empty UserStates, which contains() then treats as matching every state.
                return decoder.decodeString().split(',').filter {
                    it.isNotEmpty()
                }.let {
                    UserStates(it)
                }
            }

            override fun serialize(encoder: Encoder, value: UserStates) {
                // Writes states joined by commas, so ["a","b"] becomes "a,b", and empty states
                // become an empty string.
                encoder.encodeString(value.states.joinToString(","))
            }
        }
    }

    // Its pages are the second place getModuleIDObject and getModuleUd look, after home.
    @Serializable
    data class CustomPage(
        var name: String? = "",
        var pages: List<UKConfig.Companion.Module?>? = emptyList()
    )

    @Serializable
    data class Code(
        var code: String? = "",
        var inscriptionId: String? = "",
        var groups: String? = ""
    )

    // custom and customsList mirror the raw inscription.custom and inscription.customs arrays that
    // getCustomObjectDic searches in dic.
    @Serializable
    data class Inscription(
        var codes: List<Code>? = emptyList(),
        var updateNetworking: Boolean? = false,

        /*
        Message
         */
        var messageProfil: String? = "",
        @SerialName("messageProfil_fr")
        var messageProfilFR: String? = "",
        @SerialName("messageProfil_en")
        var messageProfilEN: String? = "",
        @SerialName("messageProfil_nl")
        var messageProfilNL: String? = "",
        var messageInscriptionWebViewInApp: Boolean? = false,
        var messageInscription: String? = "",
        @SerialName("messageInscription_fr")
        var messageInscriptionFR: String? = "",
        @SerialName("messageInscription_en")
        var messageInscriptionEN: String? = "",
        @SerialName("messageInscription_nl")
        var messageInscriptionNL: String? = "",
        var canUpdate: Boolean? = true,
        var keyword: Boolean? = false,
        var workType: Boolean? = false,
        var secteur: Boolean? = false,
        var email: Boolean? = false,
        var phone: Boolean? = false,
        var cv: Boolean? = false,
        // First customs
        var custom: List<Custom>? = emptyList(),
        // Second customs
        @SerialName("customs")
        var customsList: List<ConfigInscriptionCustom>? = emptyList(),
    ) {
        // Every custom field flagged as a filter, across all custom categories
        val filter: List<Custom>
            get() {
                // Only the categories in customsList are scanned here; fields in the top-level
                // custom list are never included, even when flagged as filters.
                val customFilter: ArrayList<Custom?> = arrayListOf()
                this.customsList?.forEach { category ->
                    category?.custom?.forEach { custom ->
                        if (custom?.filter == true) {
                            customFilter.add(custom)
                        }
                    }
                }
                // Removes null entries before returning, so callers always get a non-null list,
                // possibly empty.
                return customFilter.filterNotNull()
            }
    }

    @Serializable
    data class Language(
        var name : String? ="",
        var id : String? ="",
        var countryCode : String? ="",
        var isDefault: Boolean? = true)

    @Serializable
    data class ConfigInscriptionCustom (
        var name: String? = "",
        var id: String? = "",
        var ask: Boolean? = true,
        var defaultGroup: String? = "",
        var custom: List<Custom?>? = emptyList(),
        var displayLastName: Boolean? = true,
        var displayFirstName: Boolean? = true,
        var displayEmail: Boolean? = true
    )

    @Serializable
    data class Event(
        var message: String? = "",
        @SerialName("message_fr") var messageFR: String? = "",
        @SerialName("message_en") var messageEN: String? = "",
        @SerialName("message_nl") var messageNL: String? = "",

        var showParticipant: Boolean? = true,
        var canJoin: Boolean? = true,
        var showEnd: Boolean? = true,
        var canAddCalendar: Boolean? = true,
        var asFavorite: Boolean? = true,
        var groupAdmin: String? = null,
        var groupJoin: String? = null,
        var groupChannel: String? = null
    ) {
        // Group fields hold comma-separated group names; a missing or empty
        // channel/join group means no restriction.
        fun canAdminEvent(): Boolean {
            // Unlike the channel and join checks, a null groupAdmin denies access. It also
            // requires a main user with an id whose groups pass isInGroups for the comma-split
            // list.
            return groupAdmin != null &&
                    UKUser.mainUser.id != null &&
                    UKUser.mainUser.isInGroups(groupAdmin!!.split(","))
        }

        /**
         * With groupChannel "staff,vip", the list ["staff","vip"] is passed to isInGroups for the
         * main user, and a user without an id is refused. A null or empty value shows the channel
         * to everyone.
         */
        fun canShowChannel(): Boolean {
            if (groupChannel != null && groupChannel != "") {
                return groupChannel != null &&
                        UKUser.mainUser.id != null &&
                        UKUser.mainUser.isInGroups(groupChannel!!.split(","))
            }
            return true
        }

        fun canShowJoin(): Boolean {
            // Follows the same rule as canShowChannel, applied to groupJoin.
            if (groupJoin != null && groupJoin != "") {
                return groupJoin != null &&
                        UKUser.mainUser.id != null &&
                        UKUser.mainUser.isInGroups(groupJoin!!.split(","))
            }
            return true
        }
    }

    @Serializable
    data class AppointmentGroups(var groupAsk: String? = null, var groupReceive: String? = null) {
        /**
         * Both group strings must be set and the main user must have an id. The main user is then
         * checked against groupAsk, and the target user against groupReceive.
         */
        fun canAskAppointment(user: UKUser): Boolean {
            if (groupAsk == null || groupReceive == null || UKUser.mainUser.id == null) return false
            return UKUser.mainUser.isInGroups(groupAsk!!.split(",")) && user.isInGroups(groupReceive!!.split(","))
        }
    }

    @Serializable
    data class Appointment(
        var unique: Boolean? = true,
        var validate: Boolean? = true,
        var slot: String? = null,
        var groups: List<AppointmentGroups?>? = listOf(),
        var dates: List<AppointmentDate?>? = listOf()
    ) {

        // Callers read the slots as a property too
        @get:JvmName("appointementValue")
        val appointement: List<Pair<Date, Date>> get() = getAppointement()

        // Splits each date range into consecutive slots of `slot` minutes.
        fun getAppointement(): List<Pair<Date, Date>> {
            // For each date range it emits consecutive [start, start + slot minutes) pairs while
            // start is before end. For example, slot "30" from 09:00 to 10:00 gives 09:00–09:30
            // and 09:30–10:00. For 09:00–10:15 the last pair is 10:00–10:30, which ends after the
            // range.
            val pairs: MutableList<Pair<Date, Date>> = mutableListOf()
            dates?.forEach {
                // Null entries, and ranges whose start or end parse to null, are skipped without
                // affecting the other ranges.
                if (it == null) return@forEach
                val start = it.start?.mongooseParseAppointment() ?: return@forEach
                val end = it.end?.mongooseParseAppointment() ?: return@forEach
                // A null slot skips every range, so no pairs are produced.
                val slotValue = slot?.toInt() ?: return@forEach
                var s = start
                while (s < end) {
                    // A fresh Calendar in the default time zone adds the minutes, and each slot's
                    // end becomes the next slot's start.
                    val calendar = Calendar.getInstance()
                    calendar.time = s
                    calendar.add(Calendar.MINUTE, slotValue)
                    val e = calendar.time
                    pairs.add(Pair(s, e))
                    s = e
                }
            }
            return pairs
        }

        /**
         * True when any group pair allows the request. A null or empty groups list returns false.
         */
        fun canAskAppointment(user: UKUser): Boolean {
            groups?.forEach {
                if (it?.canAskAppointment(user) == true) {
                    return true
                }
            }
            return false
        }
    }

    @Serializable
    data class UserConfig(
        var addContact:Boolean? = true,
        var showGroups:Boolean? = false
    )


    @Serializable
    data class AppointmentDate(
        var start:String? = "",
        var end:String? = ""
    )


    @Serializable
    data class PhotoWall(
        var groupLike:String? = "",
        var groupComment:String? = ""
    )
    {
        // No groups set means everyone may like; otherwise the main user must be in one of the comma-separated groups
        fun canShowLike():Boolean
        {
            if(groupLike.isNullOrEmpty())
                return true

            return groupLike != null && UKUser.mainUser.id != null && UKUser.mainUser.isInGroups(groupLike!!.split(","))
        }

        // No groups set means everyone may comment; otherwise the main user must be in one of the comma-separated groups
        fun canShowComment():Boolean
        {
            if(groupComment.isNullOrEmpty())
                return true

            return groupComment != null && UKUser.mainUser.id != null && UKUser.mainUser.isInGroups(groupComment!!.split(","))
        }
    }

    @Serializable
    data class Article(
        var showComment: Boolean? = true,
        var asFavorite: Boolean? = true,
    )

    // The default is computed by localizedStrict each time a Localization is built without this
    // key, for example for UKConfig() or JSON lacking the field. "Rejoindre la discussion" is used
    // when the key has no translation.
    @Serializable
    data class Localization(
        var buttonEventChannel: String? = "EVENT_GO_CHANNEL".localizedStrict(defaultValue = "Rejoindre la discussion"),
    )

    @Serializable
    data class Setting(
        var title: String? = null,
        @SerialName("title_fr") private var titleFr: String? = null,
        @SerialName("title_en") private var titleEn: String? = null,
        @SerialName("title_nl") private var titleNl: String? = null,
        var actions: List<Action?>? = null
    ){
        var titleValue: String? = ""
            get() {
                // Picks title_fr, title_en or title_nl for the current iso code when that field is
                // not empty. For example, with "en" and titleEn empty, the result is title.
                val lang = UKLocalizationManager.getCurrentIso()
                var tempValue = ""
                if(lang == "fr" && !this.titleFr.isNullOrEmpty()) tempValue = this.titleFr.toString()
                if(lang == "en" && !this.titleEn.isNullOrEmpty()) tempValue = this.titleEn.toString()
                if(lang == "nl" && !this.titleNl.isNullOrEmpty()) tempValue = this.titleNl.toString()
                if(tempValue == "") tempValue = this.title.toString()
                return tempValue
            }
            set(value) {
                // Null assignments are ignored. The getter above never reads the backing field, so
                // what it returns does not depend on what was assigned.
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
                // Returns the field for the current iso code when it is not "", otherwise title,
                // or "" when title is null.
                val lang = UKLocalizationManager.getCurrentIso()
                if(lang == "fr" && titleFr != "") return this.titleFr
                if(lang == "en" && titleEn != "") return this.titleEn
                if(lang == "nl" && !this.titleNl.isNullOrEmpty()) return this.titleNl ?: this.title
                return this.title ?: ""
            }
        }
    }

    @Serializable
    data class CustomObject (
        var id:KString = "",
        var name:KString = "",
        var icon:KString = "",
        var custom:KList<Custom> = emptyList()
    ) {

        /**
         * Every non-null custom entry whose filter flag is true, in list order.
         */
        val filter: List<Custom> get() = this.custom?.filter { it?.filter ?: false }?.filterNotNull() ?: emptyList()
        /**
         * title, alias and subtitle each return the first field carrying that flag, or null when
         * there is none.
         */
        val title: Custom? get() = this.custom?.firstOrNull { it?.isTitle ?: false }
        val alias: Custom? get() = this.custom?.firstOrNull { it?.isAlias ?: false }
        val subtitle: Custom? get() = this.custom?.firstOrNull { it?.isSubTitle ?: false }
        /**
         * The first field whose type is exactly "picture"; a null type counts as no match.
         */
        val picture: Custom? get() = this.custom?.firstOrNull { "picture" == (it?.type ?: "") }
    }

    @Serializable
    class Link(
        var type1:KString = "",
        var type2:KString = "",
        var showOnlyIfHasLink:KBoolean = false,
        var editable:KBoolean = false,
        var type1Multiple:KBoolean = false,
        var type2Multiple:KBoolean = false,
        var tint:KString = "",
        var tintWait:KString = "",
        var labelType1:KString = "",
        var groupFilter:KString = "",
        var groupCreate:KString = "",
        var labelType2:KString = "",
        var state: UserStates? = UserStates()){
        /**
         * True when the id equals either end of the link. getLinks relies on this to gather links
         * for an id.
         */
        fun contains(id:String):Boolean {
            return this.type1 == id || this.type2 == id
        }

        // Returns the label of the opposite end of the link
        fun getLabel(type:String):String{
            // Passing type1 returns labelType2. Any other type, including one that matches neither
            // end, returns labelType1.
            return if (type == this.type1){
                this.labelType2 ?: ""
            }else{
                this.labelType1 ?: ""
            }
        }
    }
}
