/*
 * Runs a signup form whose fields come from the app's registration configuration, then creates the
 * account and stores the user's details. On first display, onActivityCreated picks the field set
 * through a registration code dialog, a user-type choice or the default custom list. updateView
 * then turns that field set into editable rows and a validate button. signup reads the rows back
 * through mergeInfosFromForms and checks them, then calls UKUserService.signup, after which
 * saveInfos sends the remaining data and closes the activity. informations must be filled by
 * updateView before signup runs, and selectedObject, filled when the object picker returns,
 * supplies link-field values and the links created after signup.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation

import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED
import com.lorvidex.eventlive.fragments.PictureChooserFragment
import com.lorvidex.eventlive.modules.ObjectCustom.fragments.ObjectCustomListFragment
import com.lorvidex.eventlive.modules.ObjectCustom.viewmodels.ObjectsCustomsViewModel
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.modules.register.codedialog.CodeRegisterDialogHelp
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.pairOf
import com.lorvidex.eventlive.utils.set
import com.lorvidex.eventlive.utils.toMD5
import com.lorvidex.eventlive.utils.toast
import com.lorvidex.eventlive.viewobjects.DefaultViewObject
import com.lorvidex.eventlive.viewobjects.ItemButton
import com.lorvidex.eventlive.viewobjects.ItemTextPair
import com.lorvidex.eventlive.viewobjects.ItemTitle

import org.jetbrains.anko.find
import org.json.JSONObject

/**
 * alreadyInit and selectedObject are instance state kept between onActivityCreated calls, so a
 * second call is treated as a return from the object picker rather than a fresh start.
 */
class RegisterFragment : PictureChooserFragment()
{

    /**
     * URL of the uploaded profile picture, set by the picture view's click handler in updateView;
     * when non-null, mergeInfosFromForms adds it under profilPicture.
     */
    var profilPicture : String? = null

    /**
     * False until the first onActivityCreated has chosen a field set; later calls only add the
     * picked object and redraw.
     */
    private var alreadyInit = false
    /**
     * Registration type in use; after signup its id becomes the user's type and user_custom_type.
     * It stays null when the default custom list is used, or when a code with an empty
     * inscriptionId is accepted.
     */
    var selectedConfig : UKConfig.ConfigInscriptionCustom? = null
    /**
     * Requested registration type id, read from the navigation arguments or from saved state in
     * onActivityCreated; a blank value means no type was requested.
     */
    private lateinit var userType : String

    /**
     * Keeps userType so a recreated fragment restores it instead of re-reading the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("userType", userType)

        super.onSaveInstanceState(outState)
    }
    /**
     * Stops at the first failing check and shows a toast. The checks run in order: email format,
     * matching passwords, password length, then required fields.
     */
    private fun signup() {

        var jsonData =  mergeInfosFromForms()
        var email = jsonData.optString("email", null)
        // Only checked when an email value was entered; without an email field the key is absent,
        // and the signup call below receives optString's empty string.
        if (email != null && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(
                requireActivity(),
                "EMAIL_INVALID".localizedStrict("Email invalide"),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Both read as null when absent, so two missing values count as matching.
        var pwd = jsonData.optString("password", null)
        var pwd2 = jsonData.optString("password_repeat", null)
        if (pwd != pwd2)
        {
            Toast.makeText(
                requireActivity(),
                "UPDATE_PASSWORD_ERROR_SAME".localizedStrict("Les mots de passe ne correspondent pas"),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Requires at least six characters: "abcde" has length 5 and is rejected, "abcdef" passes;
        // a missing password counts as length 0.
        if ((jsonData.optString("password", null)?.length ?: 0) <= 5)
        {
            Toast.makeText(
                requireActivity(),
                "UPDATE_PASSWORD_ERROR_SIZE".localizedStrict("Le mot de passe doit contenir plus de 5 caractères"),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Required fields are the built-in firstName, lastName, email and both password fields
        // (when shown), plus any configured field flagged important.
        val listImportant = informations.filter {
            it.important == true
        }

        for (itr in listImportant)
        {
            // A field left at its placeholder was dropped by mergeInfosFromForms, so it is
            // reported as missing too; the toast appends the field's label.
            val s = jsonData.optString(itr.id ?: "", null)
            if (s == null || s.isEmpty())
            {
                Toast.makeText(
                    requireActivity(),
                    "LOGIN_MISSING_VALUE".localizedStrict("Merci de remplir les champs") + " "+ itr.tintValue,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        // Only email and the MD5 hash of the password go to this call; every other field is sent
        // afterwards by saveInfos. getString cannot miss the key here because the length check
        // already required a password. A failure whose message contains 409 is shown as email
        // already in use, and any other failure shows the generic service error.
        UKUserService.signup(
            jsonData.optString("email"),
            jsonData.getString("password").toMD5(),
            onResponse = {

                if (it != null)
                {
                    UKUser.setMainUser(it)
                    UKStats.sendStats("SIGNUP")

                    // Must run before saveInfos, which sends this same jsonData, so that
                    // user_custom_type reaches the user record.
                    selectedConfig?.run {
                        UKUser.getMainUser().type = id
                        jsonData.put("user_custom_type", id)
                    }
                    // groups is only set when a registration code was accepted; otherwise
                    // initGroups receives null.
                    UKUser.getMainUser().initGroups(groups)

                    // The auth token goes into the shared preferences file named after the
                    // package, opened with mode 0 (private).
                    activity?.getSharedPreferences(
                        activity?.packageName,
                        0
                    )?.edit()?.apply {
                        putString("authToken", it.authToken)
                        apply()
                    }
                    // saveInfos removes the password keys from jsonData in place before sending
                    // the rest of the form; a user without an id is saved under an empty id.
                    saveInfos(it.id ?: "", jsonData)
                    context?.let { ctx ->
                        val it = Intent(BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED)
                        LocalBroadcastManager.getInstance(ctx)
                            .sendBroadcast(it)
                    }

                    // Link the objects picked in the form to the new user
                    selectedObject.forEach { obj->
                        it.id?.let { uId ->
                            obj.type?.let {
                                // Objects lacking a type or id are skipped. Each remaining object
                                // gets its own link request from the user to the object, and
                                // UKLink.reloadAll runs after each success.
                                obj.id?.let { oId ->

                                    UKLink.create(
                                        uId,
                                        "user",
                                        oId,
                                        it,
                                        true,
                                        onResponse = {

                                            UKLink.reloadAll {

                                            }

                                        }
                                    )
                                }
                            }
                        }
                    }

                }
            },
            onFailure = {
                if (it.message?.contains("409") == true)
                    Toast.makeText(
                        requireActivity(),
                        "EMAIL_ALREADY_USE".localizedStrict("L'email est déjà utilisé"),
                        Toast.LENGTH_SHORT
                    ).show()
                else
                {

                    Toast.makeText(
                        requireActivity(),
                        "SAVE_INFORMATION_ERROR".localizedStrict("Erreur de connexion au service d'inscription"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }
    /**
     * The password and its repeat are removed so only profile data is sent. On success, the main
     * user is replaced only when the server returns one.
     */
    private fun saveInfos(userId : String, data : JSONObject)
    {
        listOf("password","password_repeat").forEach {
            data.remove(it)
        }

        UKUserService.updateUser(userId, data, {
            activity?.toast(
                "REGISTER_SUCCESS".localizedStrict("Vous êtes maintenant inscrit et connecté")
            )?.show()
            if (it != null)
                UKUser.setMainUser(it)

            it?.updateNotificationsData()
            context?.let { ctx ->
                val _it = Intent(BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED)
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(_it)
            }
            // Closing the activity ends the registration flow, even when the update returned no
            // user.
            activity?.finish()
        }, {
            Toast.makeText(
                requireActivity(),
                "SAVE_INFORMATION_ERROR".localizedStrict("Erreur de connexion au service d'inscription"),
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    // Collects the form values, keyed by the config id matching each field label
    private fun mergeInfosFromForms() : JSONObject
    {
        // Only ItemTextPair rows are read. Each label loses its " *" required marker and is
        // matched to the first field with that tintValue. Rows whose label matches no field are
        // dropped, as are values still equal to the field's placeholder. If two rows map to the
        // same id, toMap keeps the later value.
        val data = JSONObject(
            requireView().find<CustomRecyclerView>(R.id.item_view).viewObjects.asSequence()
                .filter { it is ItemTextPair }
                .map { it as ItemTextPair }
                .map { pair ->
                    if (pair.type == "multipleSelector")
                        // Multiple-selector values are shown one per line and rejoined with
                        // ItemTextPair.SPLIT_VALUE, so "A" and "B" on two lines become "A" +
                        // SPLIT_VALUE + "B".
                        informations.firstOrNull { pair.left.removeSuffix(" *") == it.tintValue }?.id to
                                pair.right.split("\n").joinToString(ItemTextPair.SPLIT_VALUE)
                    else
                        informations.firstOrNull { pair.left.removeSuffix(" *") == it.tintValue }?.id to pair.right
                }
                .filter { !it.first.isNullOrEmpty() }
                .filter { pair ->
                    informations.firstOrNull { pair.first == it.id }?.placeholderValue != pair.second
                }
                .toMap()
        )
        profilPicture?.let {
            data.put("profilPicture", it)
        }
        return data
    }

    /**
     * Configured fields with a type listed here are never shown in the form, whatever their
     * register flag.
     */
    private val exceptions = listOf("keywords")
    // Built-in fields, each paired with whether it is shown in the form
    private val customMap = listOf(
        UKConfig.Companion.Custom( id = "firstName", tintValue =  "USER_DETAIL_FIRSTNAME".localizedStrict("Prénom"), important = true ) to true,
        UKConfig.Companion.Custom( id = "lastName", tintValue = "USER_DETAIL_LASTNAME".localizedStrict("Nom"), important = true ) to true,
        UKConfig.Companion.Custom( id = "email", tintValue = "USER_DETAIL_EMAIL".localizedStrict("Email"), type = "email", important = true ) to (UKConfig.config.inscription?.email ?: false),
        UKConfig.Companion.Custom( id = "password", tintValue = "USER_MOT_DE_PASSE".localizedStrict("Mot de passe"), type = "password", important = true  ) to true,
        UKConfig.Companion.Custom( id = "password_repeat", tintValue = "USER_MOT_DE_PASSE_REPEAT".localizedStrict("Répétez"), type = "password", important = true ) to true,
        UKConfig.Companion.Custom( id = "phone", tintValue = "USER_DETAIL_PHONE".localizedStrict("Téléphone") ) to (UKConfig.config.inscription?.phone ?: false),
        UKConfig.Companion.Custom( id = "cv", tintValue = "MY_CV_PICTURE".localizedStrict("Votre profil CV"), type = "picture" ) to (UKConfig.config.inscription?.cv ?: false),
        UKConfig.Companion.Custom( id = "secteurs", tintValue = "Secteur" ) to (UKConfig.config.inscription?.secteur ?: false),
        UKConfig.Companion.Custom( id = "workTypes", tintValue = "WorkType" ) to (UKConfig.config.inscription?.workType ?: false)

    )

    /**
     * Field set of the chosen registration type or of the default inscription config; updateView
     * reads null as empty.
     */
    var custom : List<UKConfig.Companion.Custom?>? = emptyList()
    /**
     * Objects chosen through the object picker; displayLink only opens the picker for a type that
     * has no object here yet.
     */
    var selectedObject : MutableList<UKObject> = ArrayList()
    /**
     * Groups of the accepted registration code, applied to the new user after signup.
     */
    var groups : String? = null

    /**
     * Fields shown in the form, rebuilt by updateView; signup and mergeInfosFromForms read it, so
     * neither may run before the first updateView.
     */
    private lateinit var informations : List<UKConfig.Companion.Custom>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_register,
        container,
        false
    )

    /**
     * A non-blank userType that matches any customsList entry wins, even one not marked ask.
     * Otherwise a single askable type is taken without asking. Otherwise a title and one button
     * per askable type are shown, and tapping a button applies that type. With no askable types,
     * only the title appears.
     */
    fun showSelectType()
    {
        val lsType =
            UKConfig.config.inscription?.customsList?.filter { it?.ask == true }

        if (userType.trim().isNotEmpty()) {
            val t_conf =
                UKConfig.config.inscription?.customsList?.firstOrNull { it?.id == userType }

            if (t_conf != null) {
                this.custom = t_conf.custom
                this.selectedConfig = t_conf
                updateView()
                return
            }
        }


        lsType?.run {
            if (this.size == 1)
            {
                first()?.run {
                    this@RegisterFragment.custom = custom
                    this@RegisterFragment.selectedConfig = this
                    updateView()
                    return
                }

            }
        }


        // The picture is hidden while a type is being chosen; updateView shows it again.
        requireView().find<CircleImageView>(R.id.picture_view).setVisibility(View.INVISIBLE)
        val ct = ArrayList<CustomViewObject>()
        ct.add(
            ItemTitle(
                "WHICH_TYPE_USER".localizedStrict("Quel type de personne êtes-vous ?")
            )
        )
        lsType?.forEach {
            it?.run {
                ct.add(ItemButton(name ?: "", View.OnClickListener {
                    this@RegisterFragment.custom = custom
                    this@RegisterFragment.selectedConfig = this
                    updateView()
                }))
            }
        }
        requireView().find<CustomRecyclerView>(R.id.item_view).setViewObjects(ct)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A fresh fragment takes userType from its navigation arguments; a recreated one restores
        // what onSaveInstanceState wrote, defaulting to empty.
        if (savedInstanceState == null)
        {
            userType = RegisterFragmentArgs.fromBundle(arguments).userType
        }
        else
        {
            userType = savedInstanceState.getString("userType") ?: ""
        }

        UKStats.sendStats("SHOW_PAGE","signup")

        requireView().find<View>(R.id.title_layout).setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)

        if (!alreadyInit)
        {
            alreadyInit = true

            if ((UKConfig.config.inscription?.codes?.size ?: 0) > 0)
            {
                // Registration codes are configured: ask for one first
                CodeRegisterDialogHelp(context!!).apply {

                    initWithObjectId(this@RegisterFragment.context!!, { codeTxt ->

                        var valid = false
                        UKConfig.config.inscription?.codes?.forEach {
                            // Codes are compared trimmed and lower-cased, so " ABC " matches
                            // "abc"; every configured code is checked, so if several match, the
                            // last one applied wins.
                            if (it?.code?.trim()?.toLowerCase() == codeTxt.trim().toLowerCase())
                            {
                                it?.inscriptionId?.let { id ->
                                    groups = it.groups
                                    // An empty inscriptionId selects the default custom list and
                                    // leaves selectedConfig untouched. Any other id selects that
                                    // customsList entry; an id missing from customsList, or a code
                                    // with no inscriptionId, is not accepted.
                                    if (id == "")
                                    {
                                        custom = UKConfig.config.inscription?.custom
                                        updateView()
                                        valid = true
                                    }
                                    else {
                                        UKConfig.config.inscription?.customsList?.firstOrNull {
                                            it?.id == id
                                        }?.run {
                                            this@RegisterFragment.custom = this.custom
                                            selectedConfig = this
                                            updateView()
                                            valid = true
                                        }
                                    }
                                }
                            }
                        }

                        // An unaccepted code shows an error and leaves the signup screen.
                        if (!valid) {
                            activity?.toast("INSCRIPTION_CODE_ERROR".localizedStrict("code erroné"))?.show()
                            fragmentManager?.popBackStackImmediate()
                        }

                    })

                    create().apply {
                        setOnDismissListener {
                            Log.d("OK", "OK")
                        }
                        show()
                    }
                }.create()
            }
            else
            {
                // Without codes, configured registration types go through showSelectType;
                // otherwise the default custom list is shown straight away.
                if ((UKConfig.config.inscription?.customsList?.size ?: 0) > 0)
                {
                    showSelectType()
                }
                else {
                    custom = UKConfig.config.inscription?.custom
                    updateView()
                }
            }


        }
        else
        {
            // Coming back from the object picker
            ObjectCustomListFragment.objectSelected?.let {

                // objectSelected is static state set by the picker; clearing it after use stops
                // the same object being added again on a later call.
                selectedObject.add(it)

                ObjectCustomListFragment.objectSelected = null
            }
            updateView()
        }
        requireView().find<CustomRecyclerView>(R.id.item_view).setFragment(this)
        requireView().find<CustomRecyclerView>(R.id.item_view).adapter_2?.setFragment(this)
    }

    
    /**
     * Builds the picker's rows: each item is treated as an ObjectCustom and shown as a card whose
     * click only logs.
     */
    private val createUserListView : (List<*>) -> ArrayList<CustomViewObject> = {
        val ls = ArrayList<CustomViewObject>()

        (it as List<ObjectCustom>).forEach {

            ls.add(ObjectCustomCard(it, listener =  View.OnClickListener {
                Log.d("SELECT OBJ", "oBJ")
            }))

        }

        ls
    }


    
    
    
    /**
     * Opens the object picker in select mode for a link field, but only when no selected object
     * has the field's id as its type and a module exists for that id. The picker's callback
     * initializes each item with that id. The chosen object comes back through
     * ObjectCustomListFragment.objectSelected in onActivityCreated.
     */
    fun displayLink(config : UKConfig.Companion.Custom)
    {
        config.id?.let { idConf ->
            if (selectedObject.firstOrNull { it.type == idConf } == null)
            {
                UKConfig.config.getModuleIDObject(idConf)?.let { module ->
                    view?.let {

                        ObjectCustomListFragment.navigate(
                            Navigation.findNavController(it),
                            config.tint ?: "",
                            module._id ?: "",
                            ObjectsCustomsViewModel::class.java,
                            createUserListView,
                            groupFilter = null,
                            callback = { item ->
                                item.initialize(idConf)
                            },
                            selectMode = true,
                            information = config.information ?: ""
                        )

                    }
                }
            }
        }

    }
    /**
     * Only link fields get a starting value: the selected object's text for the field named by its
     * config's title id. Every other field, and a link field with nothing selected, starts empty.
     */
    fun getValue(config : UKConfig.Companion.Custom) : String
    {
        if (config.type == "link")
        {
            config.id?.let { idConf ->

                selectedObject.firstOrNull { it.type == idConf }?.let {

                    return UKConfig.config.getConfig(it.type ?: "")?.title?.id?.let { idvalue ->
                        it.getInformations(idvalue)
                    } ?: ""
                }

            }
        }
        return ""
    }

    fun updateView() {
        custom.orEmpty().run {
            // Shown fields are the enabled built-in ones first, then configured fields that are
            // non-null, flagged register and have a type outside exceptions.
            informations = customMap.filter {
                it.second
            }.map {
                it.first
            } + filterNotNull().filter {
                exceptions.contains(it.type).not()
            }.filter { it.register == true }
        }

        requireView().find<CircleImageView>(R.id.picture_view).setVisibility(View.VISIBLE)
        // Tapping the picture runs the chooser from PictureChooserFragment; the returned URL is
        // kept for signup and drawn in the picture view.
        requireView().find<CircleImageView>(R.id.picture_view).setOnClickListener {

            sendPicture { ref, url ->

                profilPicture = url.toString()
                profilPicture?.let {
                    requireView().find<CircleImageView>(R.id.picture_view).set(it)
                }

            }
        }

        // Each field becomes an editable row whose label gets " *" when the field is important;
        // mergeInfosFromForms strips that suffix to find the field again.
        requireView().find<CustomRecyclerView>(R.id.item_view).setViewObjects( viewObjects =
            (informations.mapIndexed { index, it ->

                if (it.type == "link")
                    // Runs while the rows are being built, so a link field with no object yet
                    // sends the user to the picker as the form is drawn.
                    displayLink(it)

                ItemTextPair(
                    Pair( "${it.tintValue}${if (it.important == true) " *" else ""}", getValue(it)),
                    pairOf(UKConfig.config.mainColor ?: Color.BLACK),
                    values = it.values ?: emptyList(),
                    textSize = 14f,
                    margin = 2,
                    editable = true,
                    type = it.type ?: "",
                    placeholder = it.placeholderValue ?: "",
                    information = it.information ?: "",
                    config = it
                )

            }).toMutableList<CustomViewObject>().apply {

                // A blank row with zero text size and margin 20 goes first as a spacer.
                add(0,
                    ItemTextPair(
                        Pair( "",""),
                        textSize = 0f,
                        margin = 20
                    )
                )
                // The validate button goes last and is the only path to signup.
                add(size,
                    DefaultViewObject(
                        "VALIDATE".localizedStrict("Valider"),
                        onClick = View.OnClickListener {

                            signup()

                        }
                    )
                )
            }
        )
        requireView().find<CustomRecyclerView>(R.id.item_view).setAdapter(
            requireView().find<CustomRecyclerView>(R.id.item_view).adapter_2
        )

    }

}
