/*
 * Holds one user record from the back end, with most profile data in the informations JSONObject:
 * groups, names, picture, custom type and the networking choice. Setters change informations in
 * memory, and save() then sends informations to UKUserService.updateUser. Group lists are widened
 * with every ancestor group found in UKGroup.all. UKConfig supplies the default groups, group
 * exclusions, admin states and messaging rules. The companion's mainUser is the account in use,
 * and initGroups, addGroup and canSendMessage read mainUser as well as, or instead of, this.
 */
package com.lorvidex.eventlive.modules.user.objects

import android.content.Context
import android.util.Log
import android.view.View
import androidx.navigation.Navigation
import com.google.gson.annotations.SerializedName
import com.onesignal.OneSignal
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.modules.notifications.UKNotificationService
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKGroup
import com.lorvidex.eventlive.objects.UKKeyword
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.bundleOf
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONObject

@Serializable
data class UKUser(
    @SerializedName("_id")
    var id: String? = "",
    @SerializedName("mongoose_updated_at")
    var mongooseUpdatedAt: String? = "",
    @SerializedName("mongoose_created_at")
    var mongooseCreatedAt: String? = "",
    var authToken: String? = "",
    var appId: String? = "",
    var classic: Classic? = Classic(),
    var linkedin: Linkedin? = Linkedin(),
    @Contextual var eventBrite: JSONObject? = JSONObject(),
    @SerializedName("__v")
    var v: Int? = 0,
    var rgpd: String? = "",
    var active: Boolean? = false,
    @Transient var informations: JSONObject? = JSONObject(),
    var superAdmin: Boolean? = false,
    var state: String? = ""
): CustomSerializable{

    /**
     * Reads a user as the users back end answers it: the keys named above ("_id", "__v",
     * "mongoose_*"), the nested classic and linkedin objects, eventBrite as it is, and informations
     * kept as a JSONObject (onInit). A missing key keeps its default; a JSON null gives null.
     */
    constructor(json: JSONObject) : this() {
        // A missing key returns the field's current value and a JSON null returns null. Any other
        // value goes to the getter, and a value of the wrong type makes that getter throw out of
        // the constructor, because nothing here catches it.
        fun <T> read(key: String, default: T, get: (String) -> T): T? = if (!json.has(key)) default else if (json.isNull(key)) null else get(key)
        id = read("_id", id, json::getString)
        mongooseUpdatedAt = read("mongoose_updated_at", mongooseUpdatedAt, json::getString)
        mongooseCreatedAt = read("mongoose_created_at", mongooseCreatedAt, json::getString)
        authToken = read("authToken", authToken, json::getString)
        appId = read("appId", appId, json::getString)
        // A classic object without email or password gets "" for the missing field.
        classic = read("classic", classic) { json.getJSONObject(it).let { c -> Classic(c.optString("email", ""), c.optString("password", "")) } }
        // isNull is also true for a missing apiKey, so a missing apiKey gives null. A userInfo
        // that is missing or not an object becomes an empty JSONObject.
        linkedin = read("linkedin", linkedin) { json.getJSONObject(it).let { l -> Linkedin(if (l.isNull("apiKey")) null else l.getString("apiKey"), l.optString("id", ""), l.optJSONObject("userInfo") ?: JSONObject()) } }
        eventBrite = read("eventBrite", eventBrite, json::getJSONObject)
        v = read("__v", v, json::getInt)
        rgpd = read("rgpd", rgpd, json::getString)
        active = read("active", active, json::getBoolean)
        superAdmin = read("superAdmin", superAdmin, json::getBoolean)
        state = read("state", state, json::getString)
        // onInit parses the JSON again. If "informations" is missing or not an object,
        // informations becomes an empty JSONObject.
        onInit(json.toString())
    }

    /**
     * The getter is renamed on the JVM because the isLogin() function below would otherwise have
     * the same signature. isAdmin is handled the same way.
     */
    @get:JvmName("isLoginValue")
    val isLogin : Boolean
        get() = !(id.isNullOrEmpty())

    fun isLogin(): Boolean = isLogin

    fun isAdmin(): Boolean = isAdmin

    @get:JvmName("isAdminValue")
    val isAdmin : Boolean
        get() {
            // If adminState is null, the user is never an admin.
            UKConfig.config.adminState?.let { adminState ->
                if (adminState.contains(state)) return true
            }
            return false
        }

    // Looks up the value localized for the current language first, then the plain key
    fun getInformations(id: String): String? {
        // For id "title" and iso "fr", this reads "title_fr". A missing key or a non-string value
        // throws, and the catch turns that into null. A null or empty result then falls back to
        // the plain "title" key.
        var information = UKLocalizationManager.getCurrentIso().let { iso -> informations?.let { informations -> try { informations["${id}_$iso"] as String } catch (e: Exception) { null } } }
        if (information.isNullOrEmpty()) {information = informations?.let { informations -> try { informations[id] as String } catch (e: Exception) { null } } }
        return information
    }

    fun save(callback: () -> Unit){
        // Only informations is sent; the other fields are not. If informations is null, nothing is
        // sent and the callback never runs.
        informations?.let { informations -> UKUserService.updateUser(this.id ?: "", informations, { callback() }) }
    }

    fun rgpd(url: String,callback: () -> Unit){
        UKUserService.updateRGPD(this.id ?: "", url, { callback() })
    }

    fun initGroups(defaultGroups: String? = null){
        var myInitGroups = mutableListOf<String>()
        // The split does not trim, so "a, b" gives "a" and " b".
        defaultGroups?.let { myInitGroups = it.split(",").toMutableList() }

        // This acts on mainUser, not this, and only when mainUser is logged in with no groups yet.
        // With no type, the config default group is put first. With a type, the default group of
        // the matching inscription custom is put first. If that default is missing, nothing is set
        // or saved.
        if (mainUser.isLogin && mainUser.groups.isEmpty()){
            if (mainUser.type == null || mainUser.type?.isEmpty() == true){
                if (UKConfig.config.defaultGroup != null && UKConfig.config.defaultGroup!!.isNotEmpty() && mainUser.groups.isEmpty()){
                    myInitGroups.addAll(0, mutableListOf(UKConfig.config.defaultGroup!!) )
                    mainUser.setGroups(myInitGroups)
                    mainUser.save {  }
                }
            }else{
                mainUser.configInscription()?.defaultGroup?.let { myDefaultGroup ->
                    myInitGroups.addAll(0, mutableListOf(myDefaultGroup))
                    mainUser.setGroups(myInitGroups)
                    mainUser.save {  }
                }
            }
        }
    }

    /**
     * Setting null passes null to JSONObject.put, which removes "user_custom_type".
     */
    var type: String?
        get() = informations?.let { informations -> try { informations["user_custom_type"] as String } catch (e: Exception) { null } }
        set(value) { informations?.put("user_custom_type", value) }

    /**
     * The value is kept as the strings "true" and "false". A JSON boolean fails the String cast
     * and reads as false.
     */
    var wantNetwork: Boolean
        get() = informations?.let { informations -> try { informations["wantNetwork"] as String == "true" } catch (e: Exception) { false } } ?: false
        set(value) { informations?.put("wantNetwork", if (!value) "false" else "true") }

    fun wantNetworkSet(): Boolean{
        // Returns true only once the user has stored an explicit choice, whichever way it went.
        return informations?.let { informations -> try { informations["wantNetwork"] as String == "false" || informations["wantNetwork"] as String == "true" } catch (e: Exception) { false } } ?: false
    }

    override fun onInit(json : String){
        val json = JSONObject(json)
        informations = try{ json.getJSONObject("informations")} catch(e: Exception){ JSONObject()}
    }

    /**
     * Follows the parentId links upward, nearest parent first. If C's parent is B and B's parent
     * is A, getParentGroup("C") gives [B, A]. A group not found in UKGroup.all gives an empty
     * list.
     */
    fun getParentGroup(group: String): List<String>{
        val listGroup = UKGroup.all
        listGroup.find { it.index == group }?.let { myGroup ->
            listGroup.find { it.obj.id == myGroup.parentId }?.let { parentGroup ->
                var parentsGroup = mutableListOf(parentGroup.index)
                parentsGroup.addAll(getParentGroup(parentGroup.index))
                return parentsGroup
            }
        }
        return emptyList()
    }

    /**
     * Duplicates are kept: with the chain above, ["C", "B"] gives [C, B, A, B, A].
     */
    fun calculateGroup(list: List<String>): List<String> {
        val myGroups = ArrayList<String>()
        list.forEach {
            myGroups.add(it)
            myGroups.addAll(getParentGroup(it))
        }
        return myGroups
    }

    /**
     * Returns the stored group ids plus all their ancestors. groupsBase returns only the stored
     * ids. Entries that getString rejects are skipped.
     */
    val groups: List<String>
        get() {
            informations?.let { informations ->
                val jsonArray = try {  informations["groups"] as JSONArray } catch (e: Exception) { null }
                jsonArray?.let {  jsonArray ->
                    val groups = ArrayList<String>()
                    for (i in 0 until jsonArray.length()) {
                        val value = try { jsonArray.getString(i) } catch (e: Exception) { null }
                        value?.let { groups.add(it) }
                    }
                    return calculateGroup(groups)
                }
            }
            return emptyList()
        }

    /**
     * setGroups and setGroupsBase both overwrite the same "groups" key with exactly the list
     * given.
     */
    fun setGroups(value: List<String>){
        informations?.put("groups", JSONArray(value))
    }

    val groupsBase: List<String>
        get() {
            informations?.let { informations ->
                val jsonArray = try {  informations["groups"] as JSONArray } catch (e: Exception) { null }
                jsonArray?.let {  jsonArray ->
                    val groups = ArrayList<String>()
                    for (i in 0 until jsonArray.length()) {
                        val value = try { jsonArray.getString(i) } catch (e: Exception) { null }
                        value?.let { groups.add(it) }
                    }
                    return groups
                }
            }
            return emptyList()
        }

    fun setGroupsBase(value: List<String>){
        informations?.put("groups", JSONArray(value))
    }

    val fullName: String
        get() {
            val firstName = informations?.let { informations -> try {  informations["firstName"] as String } catch (e: Exception) { null } }
            val lastName = informations?.let { informations -> try {  informations["lastName"] as String } catch (e: Exception) { null } }
            // If both names are missing, the result is a single space. Trimmed, that is empty, so
            // the email is used instead.
            var fullName = "${firstName ?: ""} ${lastName ?: ""}"
            if (fullName.trim().isEmpty()){
                fullName = classic?.email.toString()
            }
            return fullName
        }

    val pictureUrl: String
        get() {
            // The "profilPicture" key wins over "profilePicture". If neither is a string, the
            // result is "".
            val _pictureUrl = informations?.let { informations -> try { informations["profilPicture"] as String } catch (e: Exception) { null } }
            if (_pictureUrl != null) return _pictureUrl
            return informations?.let { informations -> try { informations["profilePicture"] as String } catch (e: Exception) { null } } ?: ""
        }
    fun navigateToProfile(view: View){
        this.id?.let { Companion.navigateToProfile(it, view) }
    }

    fun generateQRLink(context: Context, callback: (String) -> Unit){
        // The Branch link carries the canonical identifier "users/<id>" and metadata action "user"
        // with the id. The title and image come from fullName and pictureUrl.
        val buo = BranchUniversalObject()
            .setCanonicalIdentifier("users/${id}")
            .setTitle(fullName)
            .setContentDescription("")
            .setContentImageUrl(pictureUrl)
            .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            .setContentMetadata(ContentMetadata().addCustomMetadata("action", "user").addCustomMetadata("id", id))

        // The error argument is ignored and the callback runs only when a url is given.
        buo.generateShortUrl(context, LinkProperties().setChannel("facebook").setFeature("sharing"), Branch.BranchLinkCreateListener { url, error -> if (url != null) callback(url) })
    }

    /**
     * Group tags are changed inside the UKGroup.getAll callback. Each known group's tag is deleted
     * first, and only then are the current groups, ancestors included, tagged "true". That order
     * removes tags for groups the user has left.
     */
    fun updateNotificationsData(){
        try {
            val myLang = UKLocalizationManager.getCurrentIso()
            // The language is sent for mainUser's id, while the link and tags below use this
            // user's id.
            mainUser.id?.let { UKNotificationService.updateLangue(it, myLang) }
            UKGroup.getAll { listGroup ->
                for (group in listGroup) {
                    OneSignal.deleteTag("group_${group.index}")
                }
                for (group in groups) {
                    OneSignal.sendTag("group_${group}", "true")
                }
            }
            // Links this user's id to the OneSignal subscription user id. Success and failure are
            // only logged.
            UKNotificationService.setLink(this.id ?: "", OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId, {
                Log.d(UKUser::class.simpleName, "OneSignal: success $it")
            }, {
                Log.d(UKUser::class.simpleName, "OneSignal: failure $it")
            })
            // The tags are sent in the background, so the surrounding catch does not cover
            // exceptions thrown here.
            doAsync {
                OneSignal.sendTag("phone", informations?.let { informations -> try { informations["phone"] as String } catch (e: Exception) { null } })
                OneSignal.sendTag("user_id", id ?: "")
                OneSignal.sendTag("real_name", fullName)
                // Both names come from splitting fullName on spaces. "Ann Marie Lee" gives first
                // "Ann" and last "Lee", and a single word is sent as both.
                OneSignal.sendTag("first_name", fullName.split(" ").first())
                OneSignal.sendTag("last_name", fullName.split(" ").last())
                // Sends "0" while keywords has not been loaded.
                OneSignal.sendTag("nbr_keywords", (keywords?.let { keywordsList -> keywordsList.size.toString() } ?: "0"))
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun addGroup(id: String, callback: () -> Unit){
        // Only mainUser can join a group. For any other user, the callback runs at once and
        // nothing changes.
        if (mainUser.id == this.id) {
            // The copy starts from the widened groups, so ancestor groups are written into the
            // stored list when this saves.
            var groups = ArrayList<String>(groups)

            // If the user is already a member, nothing is saved and the callback runs.
            if (groups.indexOf(id) != -1) {
                callback()
                return
            }

            // Joining a group removes the groups it is declared exclusive with
            for ((index, item) in (UKConfig.config.groupExclude ?: listOf()).withIndex()) {
                if (item.count() == 2){
                    if (groups.indexOf(item[0]) != -1 && item[1] == id){
                        while (groups.indexOf(item[0]) != -1){ groups.remove(item[0]) }
                    }
                    if (groups.indexOf(item[1]) != -1 && item[0] == id){
                        while (groups.indexOf(item[1]) != -1){ groups.remove(item[1]) }
                    }
                }
            }

            groups.add(id)
            setGroups(groups.toList())
            save { callback() }
        }else {
            callback()
        }
    }

    /**
     * Checks the widened list, so membership of a child group also counts as membership of each of
     * its ancestors.
     */
    fun isInGroup(group: String): Boolean {
        for (item in groups) {
            if (item == group) {
                return true
            }
        }
        return false
    }

    /**
     * True when any of this user's widened groups appears in the given list.
     */
    fun isInGroups(groups: List<String>): Boolean {
        for (item in this.groups) {
            if (groups.contains(item) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Stays null until something assigns it. It is not part of the constructor, so copy() does not
     * carry it.
     */
    @Transient
    var keywords: List<UKKeyword>? = null

    /**
     * The keyword fields (type "keywords") of this user's custom list, by field id; each lists the
     * informations keys its keyword ids are kept under, which is the field's own id.
     */
    val configCustomsMap: Map<String, List<String>>
        get() = configCustom()?.filterNotNull()?.filter { it.type == "keywords" }?.mapNotNull { it.id }?.associateWith { listOf(it) } ?: emptyMap()

    /**
     * Loaded keywords by informations key. Only "keywords" is loaded (into keywords), and it is
     * the list KeywordsFragment edits.
     */
    val keywordsMap: Map<String, List<UKKeyword>>
        get() = mapOf("keywords" to (keywords ?: emptyList()))

    /**
     * Answers whether mainUser may message this user. mainUser must be logged in. When the
     * inscription config has updateNetworking set, this user must have wantNetwork true.
     */
    fun canSendMessage(): Boolean{
        if (mainUser.isLogin){
            UKConfig.config.inscription?.let {
                if (it.updateNetworking == true && !wantNetwork){
                    return false
                }
            }

            // A null paramMessage forbids messaging and an empty one allows it. Otherwise each
            // pair is [sender group, receiver group]: with ["staff", "guest"], a mainUser in staff
            // may message a user in guest. Pairs that are not of size 2 are skipped.
            UKConfig.config.paramMessage?.let { configParamMessage ->
                if (configParamMessage.isEmpty()) return true

                for (param in configParamMessage) {
                    if (param.size != 2) continue
                    if (mainUser.isInGroup(param[0]) && this.isInGroup(param[1])) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Matches the inscription custom whose id equals this user's type.
     */
    fun configInscription(): UKConfig.ConfigInscriptionCustom? {
        return UKConfig.config.inscription?.customsList?.find { it?.id == type }
    }

    /**
     * Uses the type's default group if it is non-empty, then the global default if that is
     * non-empty, and otherwise returns null.
     */
    fun configDefaultGroup(): String? {
        if (configInscription()?.defaultGroup != null){
            configInscription()?.defaultGroup?.let { defaultGroup -> if (defaultGroup.isNotEmpty()) return defaultGroup }
        }
        UKConfig.config.defaultGroup?.let { defaultGroup -> if (defaultGroup.isNotEmpty()) return UKConfig.config.defaultGroup }
        return null
    }

    /**
     * Returns the field list of the inscription custom matching type, falling back to the general
     * inscription custom. If the matching entry's custom is null, the result is null and there is
     * no fallback.
     */
    fun configCustom(): List<UKConfig.Companion.Custom?>? {
        Log.d("OK", "Ceci est un test 1")
        UKConfig.config.inscription?.let { myInscription ->
            myInscription.customsList?.let { customsList ->
                Log.d("OK", "Ceci est un test 2 ")
                customsList.forEach {
                    Log.d("OK", "Ceci est un test 3 " + "${it?.id} == ${this.type}")
                    if (it?.id == this.type){
                        Log.d("OK", "Ceci est un test 4")
                        return it?.custom
                    }
                }
            }
        }
        Log.d("OK", "Ceci est un test 5")
        return UKConfig.config.inscription?.custom
    }

    @Serializable
    data class Classic(
        var email: String? = "",
        var password: String? = ""
    )

    @Serializable
    data class Linkedin(
        var apiKey: String? = null,
        var id: String? = "",
        @Contextual var userInfo: JSONObject? = JSONObject()
    ) {
        @Serializable
        data class UserInfo(
            var publicProfileUrl: String? = "",
            var industry: String? = "",
            var headline: String? = "",
            var id: String? = "",
            var pictureUrl: String? = "",
            var formattedName: String? = "",
            var pictureUrls: PictureUrls? = PictureUrls(),
            var lastName: String? = "",
            var emailAddress: String? = "",
            var positions: Positions? = Positions(),
            var firstName: String? = "",
            var location: Location? = Location()
        ) {
            @Serializable
            data class PictureUrls(
                var values: List<String?>? = emptyList(),
                @SerializedName("_total")
                var total: Int? = 0
            )

            @Serializable
            data class Location(
                var country: Country? = Country(),
                var name: String? = ""
            ) {
                @Serializable
                data class Country(
                    var code: String? = ""
                )
            }

            @Serializable
            data class Positions(
                var values: List<Value?>? = emptyList(),
                @SerializedName("_total")
                var total: Int? = 0
            ) {
                @Serializable
                data class Value(
                    var id: Int? = 0,
                    var title: String? = "",
                    var company: Company? = Company(),
                    var startDate: StartDate? = StartDate(),
                    var isCurrent: Boolean? = false,
                    var summary: String? = ""
                ) {
                    @Serializable
                    data class StartDate(
                        var month: Int? = 0,
                        var year: Int? = 0
                    )

                    @Serializable
                    data class Company(
                        var name: String? = ""
                    )
                }
            }
        }
    }

    companion object{

        /**
         * The getter is renamed so that it does not clash with getAnonymousUser().
         */
        @JvmStatic
        @get:JvmName("anonymousUserValue")
        val anonymousUser = UKUser(id = "", state = "0")

        @JvmStatic
        fun getAnonymousUser(): UKUser = anonymousUser

        @JvmStatic
        @get:JvmName("mainUserValue")
        @set:JvmName("assignMainUser")
        var mainUser: UKUser = anonymousUser.copy()

        @JvmStatic
        fun getMainUser(): UKUser = mainUser

        /**
         * The property setter is renamed to assignMainUser so that this function keeps the name
         * setMainUser.
         */
        @JvmStatic
        fun setMainUser(user: UKUser) {
            mainUser = user
        }

        @JvmStatic
        fun navigateToProfile(id: String, view: View){
            try {
                // Opens the user screen through the global action, passing the id as "userId".
                // Failures, such as a view with no NavController, are printed and not rethrown.
                Navigation.findNavController(view).navigate(R.id.action_global_userFragment, bundleOf("userId" to id))
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

    }
}
