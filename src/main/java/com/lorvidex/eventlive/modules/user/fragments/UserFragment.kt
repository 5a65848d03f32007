/*
 * Shows one user's profile as a scrolling list of cells and, when the profile is the signed-in
 * user's own and edit mode is on, lets that user change it. After the activity is created, a
 * UserViewModel loads the user, and its observer rebuilds the list of fields to show, calls
 * updateUi to lay out the cells, then calls setCellLink to add lists of linked objects. In edit
 * mode, onPause reads the edited cells back through mergeInfosFromForms, keeps only the changed
 * values, and sends them with UKUserService.updateUser. The fields informations, userInfos and
 * currentList are shared by these steps, and informations must be set by the observer before any
 * save can run.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.ceylonlabs.imageviewpopup.ImagePopup
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.PictureChooserFragment
import com.lorvidex.eventlive.modules.ObjectCustom.viewmodels.ObjectCustomIdsViewModel
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.modules.user.viewmodels.UserViewModel
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel
import com.lorvidex.eventlive.modules.user.viewobjects.ActionUserList
import com.lorvidex.eventlive.modules.user.viewobjects.UserTitleCell
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKKeyword
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.pairOf
import com.lorvidex.eventlive.utils.set
import com.lorvidex.eventlive.utils.toInt
import com.lorvidex.eventlive.utils.toast
import com.lorvidex.eventlive.utils.comments.UpdatePasswordDialogHelp
import com.lorvidex.eventlive.viewobjects.FlatButton
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.viewobjects.ItemTextPair
import com.lorvidex.eventlive.viewobjects.KeywordList
import com.lorvidex.eventlive.viewobjects.MessageInfo
import com.lorvidex.eventlive.viewobjects.UserInfo
import com.lorvidex.eventlive.viewobjects.WantNetworkInfo
import kotlinx.android.synthetic.main.fragment_user.*
import org.json.JSONObject

class UserFragment : PictureChooserFragment() {

    /**
     * Fields shown on the page, rebuilt by the live-data observer on each emission; lateinit, so
     * it can only be read after the first non-null user has arrived.
     */
    internal lateinit var informations: List<UKConfig.Companion.Custom>
    /**
     * The user's stored values as last loaded; being non-null also means informations has been
     * set, which is why saveInfos checks it before merging.
     */
    internal var userInfos: JSONObject? = null
    private var viewModel: UserViewModel? = null
    var userId = ""
    /**
     * When the inscription config is missing, fields stay editable in edit mode.
     */
    internal var canUpdate = UKConfig.config.inscription?.canUpdate ?: true
    /**
     * The cells passed to item_view; updateUi replaces it, and the link observers append to it.
     */
    internal var currentList = ArrayList<CustomViewObject>()
    /**
     * Custom field types left out of the plain field list because updateUi shows them as keyword
     * lists.
     */
    internal val exceptions = listOf(
        "keywords"
    )
    /**
     * Built lazily so that getCVTint reads userId only after onCreate has set it; the Boolean in
     * each pair says whether the config turns that fixed field on, and the observer keeps only the
     * pairs marked true.
     */
    internal val customMap by lazy { listOf(
        Pair(
            UKConfig.Companion.Custom(
                id = "firstName",
                tintValue = localizedStrict("USER_DETAIL_FIRSTNAME", "Prénom"),
                important = true
            ), true
        ),
        Pair(
            UKConfig.Companion.Custom(
                id = "lastName",
                tintValue = localizedStrict("USER_DETAIL_LASTNAME", "Nom"),
                important = true
            ), true
        ),
        Pair(
            UKConfig.Companion.Custom(
                id = "email",
                tintValue = "Email",
                important = true
            ), UKConfig.config.inscription?.email ?: false
        ),
        Pair(
            UKConfig.Companion.Custom(
                id = "cv",
                tintValue = getCVTint(),
                type = "picture"
            ), UKConfig.config.inscription?.cv ?: false
        ),
        Pair(
            UKConfig.Companion.Custom(
                id = "secteurs",
                tintValue = "Secteur"
            ), UKConfig.config.inscription?.secteur ?: false
        ),
        Pair(
            UKConfig.Companion.Custom(
                id = "workTypes",
                tintValue = "WorkType"
            ), UKConfig.config.inscription?.workType ?: false
        )
    ) }
    /**
     * When set, mergeInfosFromForms always sends it under "profilPicture", even if no text field
     * changed.
     */
    internal var profilPicture: String? = null
    /**
     * Switches cells to editable, shows the picture edit button and enables saving on pause.
     */
    internal var editMode = false

    /**
     * The CV label differs depending on whether the page shows the signed-in user or someone else.
     */
    fun getCVTint(): String {
        return if (UKUser.mainUser?.id == userId) {
            localizedStrict("MY_CV_PICTURE", "Votre profil CV")
        } else {
            localizedStrict("CV_PICTURE", "Profil CV")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state wins over the navigation arguments, so a recreated fragment keeps the user
        // it was showing.
        userId = savedInstanceState?.getString("userId") ?: UserFragmentArgs.fromBundle(arguments).userId
        editMode = savedInstanceState?.getBoolean("editMode") ?: UserFragmentArgs.fromBundle(arguments).editMode
    }

    override fun onDestroy() {
        // Cleared so that update callbacks arriving after destruction reach no view model.
        viewModel = null
        super.onDestroy()
    }

    override fun onPause() {
        // The application context is used for the toasts because the update response comes back
        // asynchronously, possibly after this fragment has gone.
        saveInfos(activity?.applicationContext)
        super.onPause()
    }

    /**
     * Any exception thrown while reading the form or building the request is caught here and
     * reported with an error toast when a context is available.
     */
    internal fun saveInfos(context: Context? = null) {
        try {
            if (editMode && userInfos != null) {
                val newInfos = mergeInfosFromForms()
                // An empty result means nothing changed, so no request is sent.
                if (newInfos.length() != 0) {
                    saveInfos(newInfos, context = context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            context?.let {
                toast(it, localizedStrict("SAVE_INFORMATION_ERROR", "Vos informations n'ont pas pu être enregistrées"))
            }
        }
    }

    /**
     * Sends the changed values for userId; on success the returned user replaces UKUser.mainUser,
     * its notification data is refreshed and a stat is sent.
     */
    private fun saveInfos(newInfos: JSONObject, context: Context? = null) {

        // Required fields whose new value is missing, not a String or empty are dropped from the
        // request, so a save never clears a required field; for example a lastName of "" is
        // removed and the stored name stays.
        informations.filter { it.important == true }.forEach {
            val value = try {
                newInfos.get(it.id ?: "") as String
            } catch (e: Exception) {
                null
            }
            if (value.isNullOrEmpty()) {
                newInfos.remove(it.id ?: "")
            }
        }

        UKUserService.updateUser(userId, newInfos, onResponse = {
            if (it != null) {
                UKUser.mainUser = it
            }
            it?.updateNotificationsData()
            UKStats.sendStats("UPDATE_PROFIL")
            context?.let { it1 ->
                toast(it1, localizedStrict("SAVE_INFORMATION_SUCCESS", "Vos informations ont bien été enregistrées"))
            }
            viewModel?.liveData
        }, onFailure = {
            context?.let { it1 ->
                toast(it1, localizedStrict("SAVE_INFORMATION_ERROR", "Vos informations n'ont pas pu être enregistrées"))
            }
            viewModel?.liveData
        })

    }

    private fun mergeInfosFromForms(): JSONObject {

        // A copy of the stored values, used only to compare the form against what the user already
        // has.
        val networking = JSONObject(userInfos.toString())
        val wantNetwork = item_view.viewObjects.asSequence()
            .filter { it is WantNetworkInfo }
            .map { it as WantNetworkInfo }
            .firstOrNull()
        // Each text cell is mapped back to a field id by removing the " *" marker from its label
        // and matching it against a field's tintValue.
        val maps = JSONObject(
            item_view.viewObjects.asSequence()
                .filter { it is ItemTextPair }
                .map { it as ItemTextPair }
                .map {
                    if (it.type == "multipleSelector") {
                        // A multiple selection is shown one choice per line; the lines are joined
                        // with SPLIT_VALUE again, so "A\nB" goes back to storage in the same form
                        // updateUi split it from.
                        val split = it.right?.split("\n")?.joinToString(ItemTextPair.SPLIT_VALUE)
                        Pair(informations.firstOrNull { o -> it.left?.removeSuffix(" *") == o.tintValue }?.id, split)
                    } else {
                        Pair(informations.firstOrNull { o -> it.left?.removeSuffix(" *") == o.tintValue }?.id, it.right)
                    }
                }
                .filter { pair ->
                    pair.first != null && (!networking.has(pair.first) || informations.firstOrNull { pair.first == it.id }?.type == "cv" || networking.get(
                        pair.first ?: ""
                    ) != pair.second)
                }
                .filter { pair -> informations.firstOrNull { pair.first == it.id }?.placeholderValue != pair.second }
                .toMap()
        )

        profilPicture?.let { maps.put("profilPicture", it) }

        // The networking choice is sent only when the config allows updating it and the list
        // contains a WantNetworkInfo cell.
        if (UKConfig.config.inscription?.updateNetworking == true) {
            wantNetwork?.let {
                maps.put("wantNetwork", it.value.toString())
            }
        }
        return maps
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The picture edit button is shown and wired only in edit mode.
        if (editMode) {
            picture_edit.visibility = View.VISIBLE
            picture_edit.setColorFilter(UKConfig.config.mainColor ?: Color.BLACK)
            picture_edit.setOnClickListener(SendPictureClickListener(this))
        }
        // The list and its adapter keep a reference to this fragment.
        item_view.fragment = this
        item_view.adapter_2?.fragment = this
        title_layout.setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)
        text_obligatoire.visibility = listOf(View.GONE, View.VISIBLE)[editMode.toInt()]
        // Viewing one's own profile and viewing another user's are counted as different page
        // stats; only the latter sends the user id.
        if (userId == (UKUser.mainUser?.id ?: "")) {
            UKStats.sendStats("SHOW_PAGE", "my_user_detail")
        } else {
            UKStats.sendStats("SHOW_PAGE", "user_detail", userId)
        }
        // The view model is scoped to this fragment, and init receives the user id before the live
        // data is observed.
        val model = ViewModelProviders.of(this).get(UserViewModel::class.java)
        model.init(userId)
        // Observed with the view lifecycle so that updates stop when the view is destroyed; null
        // users are ignored and leave the current list in place.
        model.liveData.observe(viewLifecycleOwner, Observer<UKUser?> { user ->
            if (user != null) {
                userInfos = user.informations
                // Fixed fields enabled by the config, followed by the user's own custom fields
                informations = customMap.filter { it.second }.map { it.first } +
                        (user.configCustom()?.filterNotNull()?.filter { !exceptions.contains(it.type) } ?: emptyList())
                // updateUi runs first because it clears currentList; setCellLink then adds the
                // link lists after the fields.
                updateUi(user)
                setCellLink()
            }
        })
        // Stored so that updateUi can read group names and the save callbacks can reach it.
        viewModel = model
    }

    /**
     * Turns users into cards for a horizontal list; showing their groups depends on the user
     * config.
     */
    private val createUserView = { it: List<UKUser> ->
        it.map { user ->
            UserInfo(
                text = user.fullName,
                tintValue = UKConfig.config.mainColor ?: Color.BLACK,
                subTitle = if (UKConfig.config.user?.showGroups == true) user.groups.mapNotNull { UKKeyword(value = it) } else emptyList(),
                picture = user.pictureUrl,
                onClick = View.OnClickListener { view ->
                    user.id?.let {
                        // Opens the tapped user's page read-only, and only when that user has an
                        // id.
                        Navigation.findNavController(view).navigate(
                            R.id.action_global_userFragment, bundleOf(
                                "userId" to user.id,
                                "editMode" to false
                            )
                        )
                    }
                }, status = user.mongooseUpdatedAt
            )
        }
    }

    /**
     * Turns custom objects into cards; a picture name beginning with "mdi" is drawn as a tinted
     * icon instead of an image.
     */
    internal val createCustomObjectView = { it: List<ObjectCustom> ->
        it.map { custom ->
            UserInfo(
                text = custom.title ?: "",
                picture = custom.picture ?: "",
                tintImage = custom.picture?.startsWith("mdi") ?: false,
                tintValue = UKConfig.config.mainColor ?: Color.BLACK,
                subTitle = if (UKConfig.config.user?.showGroups == true) custom.groups.mapNotNull { UKKeyword(value = it) } else emptyList(),
                onClick = View.OnClickListener { view ->
                    navigateToObjectCustomePage(
                        view,
                        custom.id,
                        custom.type
                    )
                }
            )
        }
    }

    /**
     * Opens the page of one custom object, passing its id and type as navigation arguments.
     */
    internal fun navigateToObjectCustomePage(view: View, customId: String, customType: String) {
        Navigation.findNavController(view).navigate(
            R.id.action_global_objectCustomFragment, bundleOf(
                "customId" to customId,
                "customType" to customType
            )
        )
    }

    /**
     * Adds one horizontal list of linked objects of the given type, if a link config exists for
     * that type and users; an empty id list does nothing.
     */
    fun createLink(type: String, ids: List<String>) {
        if (ids.isEmpty()) {
            return
        }
        val config = UKConfig.config.getLink(type, "user")
        if (config != null) {
            val model = ViewModelProviders.of(this).get(ObjectCustomIdsViewModel::class.java)
            model.initialize(ids, type)
            // The observer adds the list only when no list with the same title is already present,
            // so repeated emissions do not duplicate it.
            model.liveData.observe(this, Observer {
                currentList.forEach {
                    if (it is HorizontalList<*> && it.title == config.getLabel(type)) {
                        return@Observer
                    }
                }
                currentList.add(
                    HorizontalList<Any>(
                        title = config.getLabel(type),
                        groupFilter = null,
                        objects = createCustomObjectView(it),
                        color = UKConfig.config.mainColor ?: Color.BLACK
                    )
                )
                // The whole list is sent to the view again after each addition.
                item_view.setViewObjects(currentList)
            })
        }
    }

    /**
     * Same as createLink, but for users linked to this user, shown as user cards.
     */
    private fun createLinkUser(ids: List<String>) {
        if (ids.isEmpty()) {
            return
        }
        val config = UKConfig.config.getLink("user", "user")
        if (config != null) {
            val model = ViewModelProviders.of(this).get(UsersByIdsViewModel::class.java)
            model.init(ids)
            model.liveData.observe(this, Observer {
                currentList.forEach {
                    if (it is HorizontalList<*> && it.title == config.getLabel("user")) {
                        return@Observer
                    }
                }
                currentList.add(
                    HorizontalList<Any>(
                        title = config.getLabel("user"),
                        groupFilter = null,
                        objects = createUserView(it ?: emptyList()),
                        color = UKConfig.config.mainColor ?: Color.BLACK
                    )
                )
                item_view.setViewObjects(currentList)
            })
        }
    }

    internal fun setCellLink() {
        // Collects this user's links and groups the other side's ids by their type, then builds
        // one list per type.
        val value = UKLink.getWith(true, userId, "user")
        val map = HashMap<String, ArrayList<String>>()
        if (value.isEmpty()) {
            return
        }
        value.forEach { link ->
            val otherType = link.getOtherType("user")
            val otherId = link.getOtherId("user")
            // When a link's other type has no link config, the whole scan returns at once and no
            // lists are created from this call.
            val config = UKConfig.config.getLink(otherType ?: "", "user") ?: return
            // Links configured to show only with a link to the signed-in user are skipped when
            // that link is missing.
            if (config.showOnlyIfHasLink == true && !link.hasLinkWithMainUser(emptyList())) {
                return@forEach
            }
            if (otherType == null || otherId == null) {
                return@forEach
            }
            if (!map.containsKey(otherType)) {
                map[otherType] = ArrayList()
            }
            map[otherType]?.add(otherId)
        }
        // Types equal to "user" are skipped here; every other type gets its own list through
        // createLink.
        map.keys.forEach {
            if (it != "user") {
                createLink(it, map[it] ?: emptyList())
            }
        }
    }

    /**
     * In edit mode a missing value shows the field's placeholder, or an empty string when there is
     * none.
     */
    private fun parseValueEdit(info: JSONObject, key: String): String {
        val placeholder = informations.firstOrNull { it.id == key }?.placeholderValue ?: ""
        return try {
            info.getString(key)
        } catch (e: Exception) {
            placeholder
        }
    }

    // Prefers the value localized for the current language, falls back to the plain key
    private fun parseValue(info: JSONObject, key: String): String {
        // For key "bio" and iso "en", "bio_en" is used if present and non-empty; otherwise "bio",
        // and "" if neither can be read.
        val iso = UKLocalizationManager.currentIso
        val localized = try {
            info.getString("${key}_$iso")
        } catch (e: Exception) {
            ""
        }
        if (!localized.isNullOrEmpty()) {
            return localized
        }
        return try {
            info.getString(key)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Rebuilds the whole list from the user; cells added at index 0 end above those added earlier,
     * so the final order from the top is spacer, favorite actions, QR code, appointment, add
     * contact, send message, keywords, profile message, networking choice, groups, fields, then
     * the password button.
     */
    internal fun updateUi(user: UKUser) {
        currentList.clear()
        // The user's own inscription config decides whether the name and email fields are shown;
        // every other field is kept.
        informations = informations.filter {
            when (it.id) {
                "firstName" -> {
                    user.configInscription()?.displayFirstName == true
                }
                "lastName" -> {
                    user.configInscription()?.displayLastName == true
                }
                "email" -> {
                    user.configInscription()?.displayEmail == true
                }
                else -> {
                    true
                }
            }
        }
        val userInfoList = informations.map {
            val key = it.id ?: ""
            val value = user.informations ?: JSONObject()
            // Edit mode shows raw values with placeholders as the fallback; read mode prefers
            // localized values.
            if (editMode) {
                return@map Pair(it, parseValueEdit(value, key))
            } else {
                return@map Pair(it, parseValue(value, key))
            }
        }
        title_text.text = user.fullName
        // With a picture, tapping it opens a full-size popup; without one, tapping it in edit mode
        // starts picture selection.
        if (user.pictureUrl != "") {
            picture_view.set(user.pictureUrl)
            picture_view.setOnClickListener {
                ImagePopup(requireContext()).run {
                    initiatePopupWithPicasso(user.pictureUrl)
                    viewPopup()
                }
            }
        } else if (editMode) {
            picture_view.setOnClickListener(SendPictureClickListener(this))
        }
        currentList = ArrayList(userInfoList.mapNotNull {
            // Hidden fields and fields whose group rule fails produce no cell; a "title" field
            // becomes a heading, and other fields become text cells whose label gets " *" when
            // required.
            if (it.first.hidden != true && it.first.canShowGroup()) {
                if (it.first.type == "cv") {
                    ItemTextPair(
                        Pair(
                            it.first.tintValue + if (it.first.important == true) " *" else "",
                            it.second
                        ),
                        pairOf(UKConfig.config.mainColor ?: Color.BLACK),
                        14f,
                        2,
                        editMode && canUpdate,
                        "cv",
                        it.first.values ?: emptyList(),
                        it.first.placeholderValue ?: ""
                    )
                } else if (it.first.type == "multipleSelector") {
                    ItemTextPair(
                        Pair(
                            it.first.tintValue + if (it.first.important == true) " *" else "",
                            it.second.split(ItemTextPair.SPLIT_VALUE).joinToString("\n")
                        ),
                        pairOf(UKConfig.config.mainColor ?: Color.BLACK),
                        14f,
                        2,
                        editMode && canUpdate,
                        it.first.type ?: "",
                        it.first.values ?: emptyList(),
                        it.first.placeholderValue ?: ""
                    )
                } else if (it.first.type == "title") {
                    UserTitleCell(it.first.tintValue ?: "")
                } else {
                    ItemTextPair(
                        Pair(
                            it.first.tintValue + if (it.first.important == true) " *" else "",
                            it.second
                        ),
                        pairOf(UKConfig.config.mainColor ?: Color.BLACK),
                        14f,
                        2,
                        editMode && canUpdate,
                        it.first.type ?: "",
                        it.first.values ?: emptyList(),
                        it.first.placeholderValue ?: ""
                    )
                }
            } else {
                null
            }
        })

        // A missing userShowGroup setting counts as true.
        if (UKConfig.config.userShowGroup == null || UKConfig.config.userShowGroup == true) {
            // Only the group names already loaded by the view model are used; groups are matched
            // by their "index" value against the user's groups and shown by their "name".
            this.viewModel?.groupNames?.value?.apply {
                val list = this.filter {
                    user.groups.contains((try {
                        it.informations?.get("index") as? String
                    } catch (e: Exception) {
                        null
                    }) ?: "")
                }.map {
                    UKKeyword(value = try {
                        it.informations?.get("name") as? String
                    } catch (e: Exception) {
                        null
                    })
                }
                this@UserFragment.currentList.add(
                    0, KeywordList(
                        title = localizedStrict("CELL_GROUP", "Groupes"),
                        keywords = list
                    )
                )
            }
        }

        // The networking choice and the profile message appear only on the signed-in user's own
        // page in edit mode.
        if (userId == UKUser.mainUser?.id && editMode) {
            if (UKConfig.config.inscription?.updateNetworking == true) {
                currentList.add(
                    0, WantNetworkInfo.createFromConfig(
                        user.wantNetwork
                    )
                )
            }
            val lang = UKLocalizationManager.currentIso
            // The message for the current language is picked among fr, en and nl; for example,
            // with "nl" and an empty Dutch message, the general message is used, and nothing is
            // added when that is empty too.
            if (UKConfig.config.inscription?.messageProfil != null) {
                if (lang == "fr" && !UKConfig.config.inscription?.messageProfilFR.isNullOrEmpty()) {
                    currentList.add(
                        0, MessageInfo.createFromConfig(
                            UKConfig.config.inscription!!.messageProfilFR!!
                        )
                    )
                } else if (lang == "en" && !UKConfig.config.inscription?.messageProfilEN.isNullOrEmpty()) {
                    currentList.add(
                        0, MessageInfo.createFromConfig(
                            UKConfig.config.inscription!!.messageProfilEN!!
                        )
                    )
                } else if (lang == "nl" && !UKConfig.config.inscription?.messageProfilNL.isNullOrEmpty()) {
                    currentList.add(
                        0, MessageInfo.createFromConfig(
                            UKConfig.config.inscription!!.messageProfilNL!!
                        )
                    )
                } else if (!UKConfig.config.inscription?.messageProfil.isNullOrEmpty()) {
                    currentList.add(
                        0, MessageInfo.createFromConfig(
                            UKConfig.config.inscription!!.messageProfil!!
                        )
                    )
                }
            }
        }

        // Keywords are shown when the inscription config enables them and the user has custom
        // config.
        if (UKConfig.config.inscription?.keyword == true) {
            val configCustoms = user.configCustom()
            if (configCustoms != null) {
                val configCustom = configCustoms.firstOrNull {
                    it?.type == "keywords"
                }
                // Without a keyword-type custom field there is one keyword list, which opens the
                // keyword editor when tapped in edit mode.
                if (configCustom == null) {
                    currentList.add(
                        0, KeywordList(
                            title = localizedStrict("KEYWORDS_EDIT_TITLE", "Mots clés"),
                            keywords = user.keywords ?: emptyList(),
                            onClick = if (editMode && canUpdate) {
                                View.OnClickListener {
                                    view?.let { view ->
                                        Navigation.findNavController(view).navigate(
                                            R.id.action_global_keywordsFragment, bundleOf(
                                                "title" to localizedStrict("KEYWORDS_EDIT_TITLE", "Mots clés"),
                                                "userId" to userId
                                            )
                                        )
                                    }
                                }
                            } else {
                                null
                            }
                        )
                    )
                } else {
                    // Otherwise each keyword-type custom field becomes a horizontal list holding
                    // one keyword list per key from configCustomsMap, and editing one opens the
                    // editor filtered to that key.
                    currentList.addAll(
                        0, configCustoms.asSequence()
                            .filter {
                                it?.type == "keywords"
                            }
                            .filterNotNull()
                            .map { custom ->
                                HorizontalList<Any>(
                                    color = UKConfig.config.mainColor
                                        ?: Color.BLACK,
                                    title = custom.tintValue ?: "",
                                    groupFilter = null,
                                    objects = ArrayList(
                                        user.configCustomsMap[custom.id]?.map { key ->
                                            KeywordList(
                                                title = "",
                                                keywords = user.keywordsMap[key] ?: emptyList(),
                                                onClick = if (editMode && canUpdate) {
                                                    View.OnClickListener {
                                                        view?.let { view ->
                                                            Navigation.findNavController(view).navigate(
                                                                R.id.action_global_keywordsFragment, bundleOf(
                                                                    "title" to custom.tintValue,
                                                                    "userId" to userId,
                                                                    "filter" to key
                                                                )
                                                            )
                                                        }
                                                    }
                                                } else {
                                                    null
                                                }
                                            )
                                        } ?: emptyList()
                                    )
                                )
                            }
                            .toList()
                    )
                }
            }
        }

        // Messaging is offered only on another user's page and only when that user accepts
        // messages.
        if (UKUser.mainUser?.id != "" && userId != UKUser.mainUser?.id && user.canSendMessage()) {
            currentList.add(
                0, FlatButton.createFromConfig(
                    text = localizedStrict("USER_CELL_SEND_MESSAGE", "Envoyer un message"),
                    onClickListener = GroupChatClickListener(this)
                )
            )
        }

        // The add-contact button fills the system insert-contact form with the name, the work
        // email and the work phone; values that are missing or not strings become "".
        if (UKUser.mainUser?.id != "" && userId != UKUser.mainUser?.id && UKConfig.config.user?.addContact == true) {
            currentList.add(
                0, FlatButton.createFromConfig(
                    text = localizedStrict("USER_CELL_ADD_CONTACT", "Ajouter aux contacts"),
                    onClickListener = View.OnClickListener {
                        val intent = Intent(ContactsContract.Intents.Insert.ACTION)
                        intent.type = ContactsContract.RawContacts.CONTENT_TYPE
                        intent.putExtra(
                            ContactsContract.Intents.Insert.EMAIL, (try {
                                user.informations?.get("email") as? String
                            } catch (e: Exception) {
                                null
                            }) ?: ""
                        )
                            .putExtra(
                                ContactsContract.Intents.Insert.EMAIL_TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_WORK
                            )
                            .putExtra(
                                ContactsContract.Intents.Insert.PHONE, (try {
                                    user.informations?.get("phone") as? String
                                } catch (e: Exception) {
                                    null
                                }) ?: ""
                            )
                            .putExtra(
                                ContactsContract.Intents.Insert.PHONE_TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                            )
                            .putExtra(ContactsContract.Intents.Insert.NAME, user.fullName)
                        UKStats.sendStats("ADD_CONTACT", "", user.id)
                        startActivity(intent)
                    }
                )
            )
        }

        // The appointment button appears only when the appointment config allows asking this user.
        UKConfig.config.appointment?.let { _ ->
            if (UKConfig.config.appointment?.canAskAppointment(user) == true) {
                currentList.add(
                    0, FlatButton.createFromConfig(
                        text = localizedStrict(
                            "APPOINTMENT_TAKE_RDV",
                            "Prendre un rendez-vous"
                        ),
                        onClickListener = View.OnClickListener {
                            Navigation.findNavController(it).navigate(
                                R.id.action_global_askAppointmentFragment, bundleOf(
                                    "userId" to userId
                                )
                            )
                        }
                    )
                )
            }
        }

        // Added without an index, so the password button stays at the bottom of the list.
        if (userId == UKUser.mainUser?.id && editMode) {
            currentList.add(
                FlatButton.createFromConfig(
                    text = localizedStrict("UPDATE_PASSWORD_BUTTON", "Modifier mon mot de passe"),
                    onClickListener = View.OnClickListener {

                        val dialog = UpdatePasswordDialogHelp(requireContext())
                        dialog.initWithObjectId(requireContext())
                        dialog.create().show()
                    }
                )
            )
        }

        // The QR code button appears only on one's own page and only when the QRCODE module is
        // configured.
        if (userId == UKUser.mainUser?.id && UKConfig.config.getModule("QRCODE") != null) {
            currentList.add(
                0, FlatButton.createFromConfig(
                    text = localizedStrict("USER_CELL_SHOW_QR_CODE", "Afficher mon QRCode"),
                    onClickListener = QrLinkClickListener(this, user)
                )
            )
        }

        if (userId != UKUser.mainUser?.id && UKConfig.config.asFavorite!!) {
            currentList.add(0, ActionUserList(user))
        }
        // Outside edit mode, empty fields are not shown
        currentList = ArrayList(currentList.filter {
            // Text that is blank or the literal "null" once trimmed counts as empty, so missing
            // JSON values shown as "null" are hidden too.
            if (!editMode && it is ItemTextPair) {
                it.right?.trim()?.isNotEmpty()!! && it.right?.trim() != "null"
            } else {
                true
            }
        })
        // Spacer row at the top of the list
        currentList.add(
            0, ItemTextPair(
                Pair("", ""),
                Pair(Color.GRAY, Color.BLACK),
                0f,
                10
            )
        )
        // The fragment is set again before the list is handed over, so the cells reach this
        // fragment.
        this.item_view.fragment = this
        item_view.setViewObjects(currentList)
    }

    /**
     * Saves the two values that onCreate restores first, so a recreated fragment shows the same
     * user in the same mode.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("userId", userId)
        outState.putBoolean("editMode", editMode)
        super.onSaveInstanceState(outState)
    }

}
