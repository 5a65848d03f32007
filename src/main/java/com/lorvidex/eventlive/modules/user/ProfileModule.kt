/*
 * Builds the profile/settings tab for a logged-in user and the matching home tile. When config
 * settings exist, tapping the tab opens a generic list with one group per setting, its action
 * buttons, and the app version. Otherwise it opens the user page for the main user's id. Each
 * button gets its click listener by looking up its action type in settingActions, and falls back
 * to the no-op defaultAction. Disconnect and language change both walk up to the hosting
 * NavBarActivity, pop the back stack and reselect the first tab.
 */
package com.lorvidex.eventlive.modules.user

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.getActivity
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.DefaultViewObject
import com.lorvidex.eventlive.viewobjects.ItemButton
import com.lorvidex.eventlive.viewobjects.ItemListGroup
import com.lorvidex.eventlive.viewobjects.ItemVersionTitle

class ProfileModule(config: UKConfig.Companion.Module) : UKModule(config) {

    override fun getVisibility(state: String, groups: List<String>): Boolean {
        // Hidden while the main user's id is empty. The superclass check gets the main user's
        // groups rather than the groups argument.
        return UKUser.mainUser.id != "" && super.getVisibility(state, UKUser.mainUser.groups)
    }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this, { activity ->
            val view = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.view
            if (view != null) {
                val navController = Navigation.findNavController(view)

                val settings = UKConfig.config.settings

                // Settings that are null or empty both take the else branch, which opens the user
                // page with the main user's id.
                if (settings?.isNotEmpty() == true) {
                    UKStats.sendStats("SHOW_PAGE", "setting")

                    var item =  mutableListOf<CustomViewObject>().apply {
                        this += createProfileSettings(settings)
                        // The version item is added after all setting groups. For example,
                        // versionName 2.3 with versionCode 41 shows "2.3 (41)".
                        with(activity.packageManager.getPackageInfo(activity.packageName, 0)) {
                            this@apply += ItemVersionTitle(
                                    "$versionName ($versionCode)"
                            )
                        }
                    }
                    // A null module id is passed as an empty string.
                    GenericFragment.navigate(navController, "Profil", config._id ?: "", item)
                } else {
                    navController.navigate(R.id.action_global_userFragment, bundleOf(
                            "userId" to UKUser.mainUser.id
                    ))
                }
            }
            // The callback returns true on every path, including when there was no view to
            // navigate from.
            true
        })
    }

    private fun createProfileSettings(config: List<UKConfig.Setting?>): List<CustomViewObject> {

        val arrayListOfViewObjects = ArrayList<CustomViewObject>()
        // A null setting still makes a group, and the string template titles it "null". Its null
        // actions are skipped one by one.
        for(setting in config) {
            arrayListOfViewObjects += ItemListGroup(
                    "${setting?.titleValue}",
                    ArrayList<ItemButton>().apply {
                        setting?.actions?.forEach {
                            if (it != null) {
                                this+=createButtonFromSetting(it)
                                // Each DISCONECT button is followed directly by a language button,
                                // but only when more than one language is configured. With one
                                // language, or a null list, none is added.
                                if(it.type == "DISCONECT" && UKConfig.config.language!=null && UKConfig.config.language!!.size>1){this += createButtonFromSetting(UKConfig.Setting.Action(
                                        localizedStrict("SETTING_UPDATE_LANGUAGE","Changer de langage"),
                                        "UPDATELANGAGE",
                                        "PARAM"
                                    ))}
                            }
                        }
                    }
            )
        }
        return arrayListOfViewObjects
    }


    private fun createButtonFromSetting(setting: UKConfig.Setting.Action): ItemButton {
        var defaultClickAction = defaultAction
        // A null type fails at the first `!!` and an unknown type at the second. The empty catch
        // absorbs both, so the button keeps defaultAction. A null param reaches the factory as the
        // text "null".
        try {
            defaultClickAction = settingActions[setting.type!!]!!(
                "${setting.param}"
            )
        } catch (e: Exception) { }
        return ItemButton(
                "${setting.titleValue}",
                defaultClickAction
        )
    }

    override fun newHomeItem(): HomeItem {
        // The style string picks the tile. Neither square tile does anything on click. Any other
        // style, null included, gets a default tile labelled with the module type.
        if(config.style == "HALFSQUARE") {
            return HomeItem(
                    this,
                    HalfSquareViewObject(
                            config,
                            View.OnClickListener { }
                    )
            )
        }
        if(config.style == "FULLSQUARE") {
            return HomeItem(
                    this,
                    FullSquareViewObject(
                            config,
                            View.OnClickListener { }
                    )
            )
        }
        return HomeItem(
                this,
                DefaultViewObject(
                        "${config.type}"
                )
        )
    }

    /**
     * Both navigation hooks are empty, so navigation runs only through the tab item callback.
     */
    override fun navigateToMain(view: View) { }

    override fun navigateToMainFromNav(nav: NavController) { }

    /**
     * Shared fallback listener for any action whose type can't be resolved.
     */
    private val defaultAction: View.OnClickListener = View.OnClickListener { }

    /**
     * Keys must equal the action type strings exactly, including their spelling. Each factory
     * takes the action param and returns a listener, and none of the factories shown here read the
     * param.
     */
    private val settingActions: Map<String, (param: String) -> View.OnClickListener> = mapOf(
            "DISCONECT" to {
                View.OnClickListener {
                    UKStats.sendStats("DISCONNECT")
                    // The main user is replaced with a copy of the anonymous user, so
                    // getVisibility now sees the anonymous user's id.
                    UKUser.mainUser = UKUser.anonymousUser.copy()
                    (it.context.getActivity()?.getSharedPreferences(it.context.getActivity()?.packageName,Context.MODE_PRIVATE))?.edit()?.apply {
                        putString("authToken", "")
                        // A SharedPreferences editor applies removals before puts, so after apply
                        // the key holds the empty string.
                        remove("authToken")
                        apply()
                        // Walk up the context wrappers to the hosting NavBarActivity
                        var context: Context = it.context
                        var parentActivity: NavBarActivity? = null
                        // The loop ends at the first context that isn't a ContextWrapper. If no
                        // NavBarActivity turns up, parentActivity stays null and navigation is
                        // left alone.
                        while (context is ContextWrapper) {
                            if (context is NavBarActivity) {
                                parentActivity = context
                                break
                            }
                            context = context.baseContext
                        }
                        if (parentActivity != null) {
                            // The pop runs immediately, before the first tab is selected and the
                            // nav bar is refreshed for the anonymous user.
                            parentActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.fragmentManager?.popBackStackImmediate()
                            parentActivity.findViewById<AHBottomNavigation>(R.id.navigation)?.setCurrentItem(0)
                            parentActivity.updateNavBar()
                        }
                    }
                }
            },
            "UPDATELANGAGE"    to {
                View.OnClickListener{
                    // Null entries map to empty strings in both lists, so the names and ids stay
                    // index-aligned. The dialog's `which` indexes mid: tapping the second name
                    // selects mid[1].
                    var mString =  UKConfig.config.language?.map{it?.name ?: ""} ?: listOf()
                    var mid =  UKConfig.config.language?.map{it?.id ?: ""} ?: listOf()
                    val builder: AlertDialog.Builder = AlertDialog.Builder(it.context)
                    builder.setTitle(localizedStrict("SETTING_UPDATE_LANGUAGE","Modifier la langue"))
                    builder.setItems(
                        mString.toTypedArray(),
                        DialogInterface.OnClickListener { dialog, which ->
                        val currentiso = mid[which]
                        // An IllegalArgumentException from any step here is swallowed, and the
                        // steps after it are skipped.
                        try {
                            UKLocalizationManager.setCurrentIso(currentiso)
                            // Walk up the context wrappers to the hosting NavBarActivity
                            var context: Context = it.context
                            var parentActivity: NavBarActivity? = null
                            while (context is ContextWrapper) {
                                if (context is NavBarActivity) {
                                    parentActivity = context as NavBarActivity
                                    break
                                }
                                context = (context as ContextWrapper).baseContext
                            }
                            parentActivity?.let { parentActivity ->
                                parentActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.fragmentManager?.popBackStackImmediate()
                                parentActivity.findViewById<AHBottomNavigation>(R.id.navigation)?.setCurrentItem(0)
                                // The tab bar is rebuilt before updateNavBar, so the tabs show the
                                // new language. Disconnect only calls updateNavBar.
                                parentActivity.reloadTabBar()
                                parentActivity.updateNavBar()
                            }
                        } catch (e: IllegalArgumentException) {}
                    })
                    builder.create().show()
                }
            },

            "URL" to {
                // These types are in the map, so their buttons get an empty listener instead of
                // defaultAction and behave the same way.
                View.OnClickListener{
                }
            },
            "EXTERNALINVITATION" to {
                View.OnClickListener{
                }
            },
            "ITUNES" to {
                View.OnClickListener{
                }
            },
            "QRCODE" to {
                View.OnClickListener{
                }
            },
            "MODIFY" to {
                View.OnClickListener{
                }
            },
            "DELETE" to {
                View.OnClickListener{
                }
            },
            "CONTACTER" to {
                View.OnClickListener{
                }
            }
    )
}
