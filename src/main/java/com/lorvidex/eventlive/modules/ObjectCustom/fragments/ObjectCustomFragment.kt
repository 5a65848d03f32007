/*
 * Shows one configured custom object as a detail page, read-only or editable, and saves edits back
 * to the object service. onActivityCreated loads the object type's field configs and starts
 * ObjectCustomViewModel. Each object it delivers is stored in currentObj, turned into rows by
 * updateUi, and then passed to setCellLink, which groups the object's stored links by the other
 * type and adds lists of linked objects or users. currentList holds the rows and is shared by all
 * of these steps; it is rebuilt on every delivery and pushed whole to the recycler after each
 * change. In edit mode a validate row runs saveInfos, which compares the form rows with the stored
 * informations and sends only the changed fields.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.PictureChooserFragment
import com.lorvidex.eventlive.modules.ObjectCustom.viewmodels.ObjectCustomIdsViewModel
import com.lorvidex.eventlive.modules.ObjectCustom.viewmodels.ObjectCustomViewModel
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ActionObjectList
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.pairOf
import com.lorvidex.eventlive.utils.toInt
import com.lorvidex.eventlive.utils.toast
import com.lorvidex.eventlive.viewobjects.DefaultViewObject
import com.lorvidex.eventlive.viewobjects.FlatButton
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.viewobjects.ImageViewObj
import com.lorvidex.eventlive.viewobjects.ItemTextPair
import com.lorvidex.eventlive.viewobjects.KeywordList

import java.text.Normalizer
import java.util.ArrayList

import kotlin.Pair
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Detail page for one custom object; the picture-choosing behaviour comes from
 * PictureChooserFragment, and the picture field below receives the chosen value.
 */
class ObjectCustomFragment : PictureChooserFragment() {

    /**
     * The last object delivered by the view model. It is set before updateUi and setCellLink run,
     * and both read it; createLink, createLinkUser and mergeInfosFromForms dereference it with !!,
     * so they need a delivery first.
     */
    private var currentObj: ObjectCustom? = null

    /**
     * Makes rows editable, keeps rows with empty values, shows the mandatory-field hint, adds the
     * validate row, and is required by saveInfos before anything is sent.
     */
    private var editMode = false

    /**
     * Field configs of the object type, without the types listed in exceptions. It is assigned
     * only when the type has a config with a custom list, so updateUi, parseValueEdit and the save
     * path need that config to exist.
     */
    private lateinit var informations: List<UKConfig.Companion.Custom>

    var objectType : String? = null

    var viewModel: ObjectCustomViewModel? = null

    /**
     * The loaded object's raw informations. mergeInfosFromForms copies it for change detection,
     * and saveInfos stops when it is null.
     */
    private var objectInfos: JSONObject? = null

    /**
     * A chosen picture value; when it is non-null, mergeInfosFromForms writes it under the type's
     * picture field id.
     */
    var picture: String? = null

    /**
     * The rows on screen. updateUi replaces it, and the link observers append to it before pushing
     * it again to the recycler.
     */
    var currentList = arrayListOf<CustomViewObject>()

    var objectId: String? = null

    companion object {

        /**
         * Opens this page for an object id and type, using the same argument keys that onCreate
         * reads back.
         */
        @JvmStatic
        fun navigate(nav: NavController, id: String, type: String) {
            nav.navigate(
                R.id.action_global_objectCustomFragment,
                bundleOf("customId" to id, "customType" to type)
            )
        }
    }

    /**
     * A saved state wins over the navigation arguments, so the page keeps its object and mode
     * across recreation; the keys match onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = savedInstanceState?.getString("customId")
            ?: ObjectCustomFragmentArgs.fromBundle(arguments).customId

        objectType = savedInstanceState?.getString("customType")
            ?: ObjectCustomFragmentArgs.fromBundle(arguments).customType

        // getBoolean never yields null, so once a saved bundle exists the edit flag comes from it
        // and the arguments are not read.
        editMode = savedInstanceState?.getBoolean("edit")
            ?: ObjectCustomFragmentArgs.fromBundle(arguments).editMode
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_object_custom, container, false)
    }

    /**
     * Field types kept out of informations; keywords are shown separately as KeywordList rows.
     */
    private val exceptions = listOf("secteurs", "workTypes", "keywords")

    val createCustomObjectView = customObjectViewCreator(this)

    fun navigateToObjectCustomePage(v: View, id: String, type: String) {
        Navigation.findNavController(v).navigate(
            R.id.action_global_objectCustomFragment,
            bundleOf("customId" to id, "customType" to type)
        )
    }

    /**
     * Adds a list of linked objects of one non-user type. It does nothing for empty ids or when no
     * link config joins that type to the current object's config id; otherwise
     * ObjectCustomLinkObserver handles the loaded objects.
     */
    fun createLink(type : String, ids: List<String>) {

        if(ids.isEmpty()){
            return
        }
        currentObj!!.let { obj ->

            val config = UKConfig.config.getLink(type, obj.config!!.id!!) ?: return

            // ViewModelProviders gives one instance per class for this fragment, so every type
            // shares this model; each call reinitializes it with the new ids and type and adds
            // another observer.
            val model = ViewModelProviders.of(this).get(ObjectCustomIdsViewModel::class.java)

            model.initialize(ids, type)
            model.liveData.observe(this, createLinkObserver(ids, type, config))
        }
    }

    private val createUserView = createUserViewCreator(this)

    fun navigateToUserPage(v : View, id : String){
        Navigation.findNavController(v).navigate(
            R.id.action_global_userFragment,
            bundleOf("userId" to id)
        )
    }

    /**
     * Adds one horizontal list of user cards for the linked user ids. The config's groupFilter can
     * hide this list, and the list is titled with the link's "user" label.
     */
    private fun createLinkUser(ids : List<String>) {

        if(ids.isEmpty()){
            return
        }

        currentObj!!.let{ obj ->

            val config = UKConfig.config.getLink("user", obj.config!!.id!!) ?: return

            // groupFilter is a comma-separated group list. The section is shown only to a
            // logged-in user in at least one of those groups; with no filter (null or empty) it is
            // shown to everyone.
            if(!config.groupFilter.isNullOrEmpty()){
                val groups = config.groupFilter?.split(",") ?: listOf()

                if(groups.isNotEmpty()){
                    var isInFilter = false
                    if(
                        UKUser.mainUser.isLogin &&
                        groups != null
                    ){
                        // The user only needs one matching group; for example, with the filter
                        // "staff,press", a user in press sees the list.
                        for(g in groups){
                            if(UKUser.mainUser.isInGroup(g)){
                                isInFilter = true
                            }
                        }
                    }

                    if(!isInFilter){
                        return
                    }
                }
            }

            // Loads the users for these ids; the observer below builds their cards with
            // UserCardMapper.
            val model = ViewModelProviders.of(this).get(UsersByIdsViewModel::class.java)

            model.init(ids)
            model.liveData.observe(
                this,
                Observer<List<UKUser>?> { users ->

                    if (currentList.filter {
                            it is HorizontalList<*> && it.title == config.getLabel("user")
                        }.isNotEmpty()) {
                        return@Observer
                    }

                    currentList.add(
                        HorizontalList<Any?>(
                            config!!.getLabel("user"),
                            null,
                            color = UKConfig.config.mainColor ?: Color.BLACK,
                            objects = createUserView(users!!)
                        )
                    )


                    // The whole list is pushed again so that the new section appears.
                    requireView().findViewById<CustomRecyclerView>(R.id.item_view)
                        .setViewObjects(currentList)
                }
            )
        }
    }

    /**
     * Groups the current object's stored links by the type on the other side and sends each group
     * to createLinkUser or createLink. For example, links to users u1 and u2 and to one stand s1
     * give {user: [u1, u2], stand: [s1]}. The groups are handled in hash-map key order.
     */
    fun setCellLink(){

        currentObj?.let{ obj ->

            val type = obj.config?.id
            val objId = obj.obj?.id

            if(objId == null){
                return
            }

            val list = UKLink.getWith(true, objId, type!!)

            val dic = hashMapOf<String, ArrayList<String>>()

            if(list.isNotEmpty()){
                list.forEach{ link ->
                    val otherType = link.getOtherType(type)
                    val otherId = link.getOtherId(type)

                    val config = UKConfig.config.getLink(otherType ?: "", type)

                    // When the link config sets showOnlyIfHasLink, a link counts only if
                    // hasLinkWithMainUser accepts it.
                    if(config?.showOnlyIfHasLink == true){
                        if(!link.hasLinkWithMainUser(mutableListOf())){
                            return@forEach
                        }
                    }

                    if(otherType == null || otherId == null) return@forEach

                    if(!dic.contains(otherType))
                        dic.put(otherType, arrayListOf())

                    dic.get(otherType)?.add(otherId)
                }
            }

            // User links go through the group-filtered user path; every other type goes to
            // createLink.
            dic.keys.forEach{ key ->
                if(key == "user"){
                    return@forEach createLinkUser(dic[key] ?: mutableListOf())
                }
                return@forEach createLink(key, dic[key] ?: mutableListOf())
            }
        }
    }

    /**
     * Builds informations and the header, sends a page-view stat, and starts loading the object.
     * Each delivery updates currentObj and objectInfos, then runs updateUi before setCellLink, so
     * link sections are appended to the fresh list rather than cleared by it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        UKConfig.config.getConfig(objectType ?: "")?.custom?.let { custom ->
            informations = custom.asSequence()
                .filterNotNull().filter { it.type !in exceptions }.toList()
        }
        requireView().findViewById<View>(R.id.title_layout)
            .setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)
        // Index 0 is GONE and index 1 is VISIBLE, so the mandatory-field hint and its header are
        // shown only in edit mode.
        requireView().findViewById<CustomTextView>(R.id.text_obligatoire).visibility =
            listOf(View.GONE, View.VISIBLE)[editMode.toInt()]
        requireView().findViewById<View>(R.id.title_layout_obligatoire).visibility =
            listOf(View.GONE, View.VISIBLE)[editMode.toInt()]

        UKStats.sendStats("SHOW_PAGE", "object_detail_${objectId ?: ""}", objectId)

        viewModel = ViewModelProviders.of(this).get(ObjectCustomViewModel::class.java)

        viewModel?.init(objectId ?: "", objectType ?: "")
        viewModel?.liveData?.observe(
            viewLifecycleOwner,
            Observer<ObjectCustom> {
                currentObj = it
                // objectInfos keeps its previous value when a delivery has no informations.
                currentObj?.obj?.informations?.let{ info -> objectInfos = info }
                updateUi(it!!)
                setCellLink()
            }
        )
    }

    /**
     * Returns the stored value for key. JSONObject.getString throws when the key is missing, and
     * then the field's placeholderValue is used, or "" when no field has this id.
     */
    private fun parseValueEdit(info : JSONObject, key : String) : String {

        var defaultValue = informations.firstOrNull { it.id == key }?.placeholderValue ?: ""
        return try {
            info.getString(key)
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * Tries the key with the current language suffix first, for example "description_en" when the
     * language is en, then the plain key. It returns "" when both are missing or empty.
     */
    private fun parseValue(info : JSONObject, key : String) : String {

        val lang = UKLocalizationManager.getCurrentIso()

        val langValue = try {
            info.getString(key + "_" + lang)
        } catch (e: Exception) {
            ""
        }

        if(langValue.isNotEmpty()) {
            return langValue
        }

        return try {
            info.getString(key)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Rebuilds every row. Rows inserted at index 0 stack in reverse, so the final order from the
     * top is: favourite actions, the user link button, the picture or avatar, keyword lists, field
     * rows, group buttons, and the validate row. Field rows without a value are dropped unless in
     * edit mode.
     */
    private fun updateUi(obj: ObjectCustom) {
        currentList.clear()

        // Pairs each visible field config with its value. Hidden fields, the "logo" id and
        // "geoloc" fields are skipped; edit mode falls back to placeholders, and view mode uses
        // the localized value.
        val list = informations.map{
            if(it.hidden == true || it.id == "logo" || it.type == "geoloc"){
                return@map null
            }

            return@map if(editMode){
                (it to parseValueEdit(obj.obj.informations ?: JSONObject(), it.id ?: ""))
            }
            else{
                (it to parseValue(obj.obj.informations ?: JSONObject(), it.id ?: ""))
            }
        }.filterNotNull()

        // The title comes from the field named by the config's title id; it is "" when that field
        // is missing or not a string.
        requireView().findViewById<CustomTextView>(R.id.title_text).text = obj.config.title?.id?.let{id ->
            obj.obj.informations?.let {
                try{
                    (it.get(id) as String)
                } catch(e: Exception){
                    return@let null
                }
            } ?: ""
        } ?: ""

        currentList = list.map {
            when {
                // Stored multi-select values are joined by ItemTextPair.SPLIT_VALUE and are shown
                // one per line; mergeInfosFromForms turns the newlines back into SPLIT_VALUE.
                // Important fields get " *", which the merge strips to find the field again by its
                // tintValue.
                it.first.type == "multipleSelector" -> {
                    ItemTextPair(
                        Pair(
                            it.first.tintValue + (if (it.first.important ==
                                true
                            ) " *" else ""),
                            it.second.split(ItemTextPair.SPLIT_VALUE)
                                .joinToString("\n")
                        ),
                        pairOf(UKConfig.config.mainColor ?: Color.BLACK),
                        14f,
                        2,
                        editMode,
                        it.first.type ?: "",
                        it.first.values ?: listOf(),
                        it.first.placeholderValue ?: ""
                    )
                }

                // On click, a place id is built from the object's alias field, and the map page
                // opens only when the config has that map module.
                it.first.type == "standButton" -> {
                    FlatButton.createFromConfig(
                        it.first.tintValue ?: "", View.OnClickListener { v ->
                            val alias = obj.config.alias?.id
                            val aliasValue = alias?.let { it1 ->
                                obj.obj.getInformations(it1)
                            }

                            // For example, "Café Bleu 2" has its accent removed, becomes "cafe
                            // bleu 2", keeps only ASCII letters, digits and spaces, and ends as
                            // "cafe_bleu_2".
                            val id = (aliasValue ?: "").unaccent().toLowerCase().alphaNumericOnly()
                                .replace(" ", "_")

                            val mapWizeModule = UKConfig.config.getModule("MAPWIZE")
                            if (mapWizeModule != null) {
                                Navigation.findNavController(v).navigate(
                                    R.id.action_global_myMapWizeFragment,
                                    bundleOf(
                                        "idConfig" to (mapWizeModule?._id ?: ""),
                                        "idPlace" to id
                                    )
                                )
                            }
                        }
                    )
                }

                else -> ItemTextPair(
                    Pair(
                        it.first.tintValue + (if (it.first.important == true) " *" else ""),
                        it.second
                    ),
                    pairOf(UKConfig.config.mainColor ?: Color.BLACK),
                    14f,
                    2,
                    editMode,
                    it.first.type ?: "",
                    it.first.values ?: listOf(),
                    it.first.placeholderValue ?: ""
                )
            }
        }.toCollection(arrayListOf())

        // Each inscription custom that UpdateUiKeywordsFilter accepts becomes a keyword list,
        // inserted above the fields. In view mode the list is skipped when the object has no
        // keywords, and the edit listener is attached only in edit mode.
        UKConfig.config.inscription?.custom?.asSequence()?.filter(keywordCustomFilter)
            ?.filterNotNull()?.map {
                when{
                    (obj.obj.keywords == null || obj.obj.keywords!!.isEmpty()) && !editMode -> {
                        null
                    }
                    else -> {
                        KeywordList(
                            it.tintValue ?: localizedStrict("KEYWORDS_EDIT_TITLE", "Mots clés"), obj.obj.keywords ?: listOf(),
                            if (editMode) keywordEditListener else null
                        )
                    }
                }
            }?.filterNotNull()?.toList()?.let { currentList.addAll(0, it) }

        // A non-empty string in the type's picture field gives an image row with the picture
        // action. Otherwise an avatar URL is built from the title value with the avatar action.
        // Nothing is added when the type has no picture field.
        obj.config.picture?.id?.let {

            val pictureValue = obj.obj.informations?.let { infos ->
                return@let try {
                    (infos.get(it) as String)
                } catch (e: Exception) {
                    return@let null
                }

            }

            if (pictureValue != null && pictureValue.isNotEmpty()) {

                obj.obj.informations?.let { infos ->
                    val field = try {
                        (infos.get(it) as String)
                    } catch (e: Exception) {
                        return@let
                    }

                    if (field != null) {
                        currentList.add(
                            0, ImageViewObj(obj.config.picture?.id?.let { id ->
                                obj.obj.informations?.let { infos ->
                                    return@let try {
                                        (infos.get(id) as String)
                                    } catch (e: Exception) {
                                        return@let null
                                    }
                                } ?: ""
                            } ?: "", editMode, pictureAction(this, obj))
                        )
                    }
                }
            } else {
                // Without a picture, show an avatar generated from the title
                obj.config.title?.id?.let { titleAlias ->

                    val name = obj.obj.informations?.let { infos ->
                        return@let try {
                            (infos.get(titleAlias) as String)
                        } catch (e: Exception) {
                            return@let null
                        }
                    }
                    // The name query parameter is URI-encoded by Uri.Builder; a missing title
                    // gives an empty name.
                    Uri.Builder().scheme("https").authority("ui-avatars.com").appendPath("api")
                        .appendQueryParameter(
                            "name",
                            name ?: ""
                        ).build().toString()?.let {
                        currentList.add(
                            0,
                            ImageViewObj(it, editMode, avatarAction(this, obj))
                        )
                    }
                }
            }
        }

        // Chooses the top user-link button. The first lookup adds nothing. When a link with flag
        // false exists for this object, a tintWait button without a listener is added. When no
        // flag-true link exists for this object, a tint button with UpdateUiLinkClickListener is
        // added.
        UKConfig.config.getLink("user", objectType ?: "")?.also { link ->

            if(UKLink.contains(true, UKUser.mainUser.id ?: "", "user", objectType ?: "") != null){
                Log.d("Ok", "ok")
            }
            else if(UKLink.contains(false, UKUser.mainUser.id ?: "", "user", objectId ?: "", objectType ?: "") != null){
                currentList.add(0, FlatButton.createFromConfig(link.tintWait ?: ""))
            }
            else if(UKLink.contains(true, UKUser.mainUser.id ?: "", "user", objectId ?: "", objectType ?: "") == null){
                currentList.add(0, FlatButton.createFromConfig(link.tint ?: "", linkButtonAction(link, this)))
            }
        }

        // Favourite actions for the object go on top when the config enables them.
        val asFavorite = UKConfig.config.asFavorite!!
        if (asFavorite) {
            currentList.add(
                0,
                ActionObjectList(obj)
            )
        }

        // In view mode, a text row stays only if its value is not blank and is not the literal
        // "null"; in edit mode every row stays. Rows of type "stand" also get the object's alias
        // value here.
        currentList =
            currentList.filter { if (it is ItemTextPair) {

                if(it != null && it.type == "stand"){
                    val a = obj.config.alias?.id
                    val aliasValue = a?.let { it1 ->
                        obj.obj.getInformations(it1)
                    }
                    it.alias = aliasValue
                }
                (it.right != null && (it.right?.trim()?.isNotEmpty() == true && it.right?.trim() != "null")) || editMode
            } else true }
                .toCollection(arrayListOf())

        // Adds buttons only for link configs of this type that involve "user", and only for a
        // logged-in user: one button for each group in groupCreate that the user belongs to. For
        // example, "a,b" with membership in both groups gives two buttons; a null groupCreate
        // gives none.
        val links = UKConfig.config.getLinks(objectType ?: "")

        for (link in links) {

            val groups = link.groupCreate?.split(",") ?: listOf()

            if (link.type1 != "user" && link.type2 != "user") {
                continue
            }

            if(UKUser.mainUser.isLogin){
                var userLink: UKLink? = null
                userLink = UKLink.contains(true,
                    objectId ?: "", objectType ?: "", UKUser.mainUser?.id ?: "", "user")

                // An existing user link switches the label to tintWait; the label and the link are
                // handed on to UpdateUiForEachClickListener.
                var tint = link.tint
                if(userLink != null){
                    tint = link.tintWait
                }

                for (group in groups) {
                    if (!UKUser.mainUser.isInGroup(group)) {
                        continue
                    }

                    currentList.add(
                        FlatButton.createFromConfig(
                            tint ?: "", groupButtonAction(tint, userLink, link, this)
                        )
                    )
                }
            }
        }

        // The validate row starts the save path.
        if (editMode) {
            currentList.add(
                DefaultViewObject(localizedStrict("VALIDATE", "Valider"), View.OnClickListener {
                    saveInfos() })
            )
        }

        requireView().findViewById<CustomRecyclerView>(R.id.item_view)
            .setViewObjects(currentList)
    }


    /**
     * Stores the same three values that onCreate reads back first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("customId", objectId)
        outState.putString("customType", objectType)
        outState.putBoolean("edit", editMode)

        super.onSaveInstanceState(outState)
    }

    /**
     * Merges the form rows and, in edit mode, sends them only when the stored informations were
     * loaded and at least one field changed. Any exception thrown here is logged and shown as a
     * toast.
     */
    private fun saveInfos(){
        try {

            val newMap = mergeInfosFromForms()
            Log.d("ok", "ok")

            if(editMode){
                if(objectInfos == null || newMap.length() == 0) return

                saveInfos(newMap, context)
            }
        }
        catch(e : Exception){
            e.printStackTrace()
            context?.let{
                it.toast(localizedStrict("SAVE_INFORMATION_ERROR", "Vos informations n'ont pas pu être enregistrées"))
            }
        }
    }

    /**
     * Important fields whose value is empty or not a string are removed from the payload. Nothing
     * is sent unless both the type and the id are known; the success and error handlers receive
     * the same payload and context.
     */
    private fun saveInfos(infos : JSONObject, context : Context? = null){
        informations
            .filter { it.important == true }
            .forEach{
                val value = try {
                    infos.get(it.id ?: "") as String
                } catch (e: Exception) {
                    null
                }

                if (value == null || value.isEmpty()) {
                    infos.remove(it.id ?: "")
                }
            }

        objectType?.let{ type ->
            objectId?.let{ id ->

                UKObjectService.updateObject(type, id, infos,
                    updateSuccessCallback(type, this, infos, context),
                    updateErrorCallback(type, this, infos, context))

            }

        }
    }

    /**
     * After NFD decomposition, accents are separate combining marks; for example "é" becomes "e"
     * followed by a mark, and removing the marks leaves "e".
     */
    private val REGEX_AGENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    /**
     * Keeps only ASCII letters, digits and spaces; for example "Hall #3" becomes "Hall 3".
     */
    fun String.alphaNumericOnly(): String = replace("[^A-Za-z0-9 ]".toRegex(), "")

    fun CharSequence.unaccent(): String {
        return Normalizer.normalize(this, Normalizer.Form.NFD).replace(REGEX_AGENT, "")
    }

    /**
     * Builds the payload of changed fields only. The rows in the recycler are filtered to text
     * pairs, and each label (without " *") is matched to a field's tintValue to get its id; for
     * example "Phone *" matches the field whose tintValue is "Phone". Pairs that ChangedPairFilter
     * rejects against the stored informations, or that still equal the placeholder, are dropped. A
     * label that matches no field gives a null key, and with duplicate ids the last pair wins.
     */
    private fun mergeInfosFromForms() : JSONObject {

        // A string round-trip makes an independent copy used only for comparison; it is not part
        // of the result.
        val informationFields = JSONObject("$objectInfos")

        val newMap = JSONObject(
            requireView().findViewById<CustomRecyclerView>(R.id.item_view).getViewObjects().asSequence()
                .filter{mergeItemFilter(it)}
                .map{mergeItemMapper(it) as ItemTextPair}
                .map { if(it.type == "multipleSelector"){
                    Pair(informations.firstOrNull {  ec -> it.left.removeSuffix(" *") == ec.tintValue }?.id, it.right.split("\n").joinToString(ItemTextPair.SPLIT_VALUE))
                }
                else Pair(informations.firstOrNull{ ec -> it.left.removeSuffix(" *") == ec.tintValue }?.id, it.right) }
                .filter{ mergeInfosStep(informationFields)(it)}
                .filter{ informations.firstOrNull {  ec -> it.first == ec.id }?.placeholderValue != it.second }.toMap()
        )

        // An uploaded picture goes to the type's picture field, the one the picture row shows.
        picture?.let { newMap.put(currentObj!!.config.picture!!.id!!, picture) }

        return newMap
    }

    // The pieces updateUi, createLink(User) and saveInfos hand on; each is its own class in this
    // folder.
    private fun customObjectViewCreator(fragment: ObjectCustomFragment) = ObjectCustomCardMapper(fragment)

    private fun createUserViewCreator(fragment: ObjectCustomFragment) = UserCardMapper(fragment)

    private fun createLinkObserver(ids: List<String>, type: String, config: UKConfig.Link) =
        ObjectCustomLinkObserver(this, ids, type, config)

    private fun pictureAction(fragment: ObjectCustomFragment, obj: ObjectCustom) = UpdateUiSendPictureAction(fragment, obj)

    private fun avatarAction(fragment: ObjectCustomFragment, obj: ObjectCustom) = UpdateUiSendPictureSecondAction(fragment, obj)

    private fun linkButtonAction(link: UKConfig.Link, fragment: ObjectCustomFragment) = UpdateUiLinkClickListener(link, fragment)

    /**
     * tint and userLink are the loop's own variables; the listener gets them as shared holders.
     */
    private fun groupButtonAction(tint: String?, userLink: UKLink?, link: UKConfig.Link, fragment: ObjectCustomFragment) =
        UpdateUiForEachClickListener(
            Ref.ObjectRef<String>().apply { element = tint },
            Ref.ObjectRef<UKLink>().apply { element = userLink },
            link, fragment
        )

    private fun updateSuccessCallback(type: String, fragment: ObjectCustomFragment, infos: JSONObject, context: Context?) =
        SaveInfosSuccessHandler(type, fragment, infos, context)

    private fun updateErrorCallback(type: String, fragment: ObjectCustomFragment, infos: JSONObject, context: Context?) =
        SaveInfosErrorHandler(type, fragment, infos, context)

    private val mergeItemFilter = ItemTextPairFilter

    private val mergeItemMapper = ItemTextPairCast

    /**
     * A new filter is built from the same stored informations for each pair and applied to that
     * pair.
     */
    private fun mergeInfosStep(oldInfos: JSONObject) = ChangedPairFilter(oldInfos)

    private val keywordCustomFilter = UpdateUiKeywordsFilter

    private val keywordEditListener = UpdateUiEmptyClickListener
}
