/*
 * Builds a module whose tab and home card open a list of custom objects reached from the main user
 * by following links. navigateToPub splits the config id on slashes into a chain of types and maps
 * the current id set through getLink at each step. It then hands the final ids and the last type
 * to a GenericFragment, or shows a toast when no ids remain. Each listed card opens the object
 * screen.
 */
package com.lorvidex.eventlive.modules.infoLink

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.ObjectCustom.viewmodels.ObjectCustomIdsViewModel
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class InfoLinkModule (config: UKConfig.Companion.Module) : UKModule(config) {

    override fun navigateToMainFromNav(nav: NavController) {

    }

    override fun navigateToMain(view: View) {

    }

    override fun newTabItem(): TabBarItem {
        // The tab action starts navigation from the nav host fragment's view; with no view it does
        // nothing but still returns true.
        return TabBarItem(this) { activity ->
            (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let {
                navigateToPub(it)
            }
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        // Matching is case-sensitive because ignoreCase is false, so any style other than these
        // two exact names gives no home item.
        return if(config.style.equals("HALFSQUARE", false)) {
            HomeItem(this,
                HalfSquareViewObject(
                    config,
                    homeOnClick
                )
            )
        } else if(config.style.equals("FULLSQUARE", false)) {
            HomeItem(this,
                FullSquareViewObject(
                    config,
                    homeOnClick
                )
            )
        } else {
            UKUser.mainUser.id
            null
        }
    }

    private val homeOnClick = View.OnClickListener {
        navigateToPub(it)
    }

    /**
     * Keeps only links in state "1" and removes duplicates; for example, links to a, b and a in
     * state 1 and to c in state 0 give [a, b].
     */
    fun getLink(type1: String, id1: String, type2: String): List<String> {
        return UKLink.getWith(
            true,
            id1,
            type1,
            type2
        ).mapNotNull { link ->
            if(link.state == "1") link.getOtherId(type1) else null
        }.distinct()
    }

    /**
     * Uses red and white when the config has no main color or no color over it.
     */
    private val voirPlusThumbnail: GenericThumbnail =
        GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"), UKConfig.config.mainColor ?: Color.RED, UKConfig.config.colorOverMainColor ?: Color.WHITE, homeOnClick)

    /**
     * A card click looks up a link between the main user and the object. editMode is true only
     * when that link exists and is editable, and missing ids are passed as empty strings.
     */
    private val createUserListView: (List<ObjectCustom>) -> ArrayList<CustomViewObject> = { objs ->
        arrayListOf<CustomViewObject>().apply {
            objs.forEach({ objectCustom ->
                add(ObjectCustomCard(objectCustom, listener = View.OnClickListener {
                    val link: UKLink? = UKLink.contains(
                        true,
                        UKUser.mainUser.id ?: "",
                        "user",
                        objectCustom?.obj?.id ?: "",
                        objectCustom?.config?.id ?: ""
                    )

                    val nav = Navigation.findNavController(it)

                    nav.navigate(R.id.action_global_objectCustomFragment, bundleOf(
                        "customId" to (objectCustom?.obj?.id ?: ""),
                        "customType" to (objectCustom?.config?.id ?: ""),
                        "editMode" to (link != null && link.isEditable)
                    ))
                }))
            })
        }
    }

    // Follows the chain of link types in the config id, starting from the main user,
    // and opens the list of the objects reached at the end of the chain.
    private fun navigateToPub(view: View) {
        // Without a main user id the chain has no start, so nothing happens.
        val currentIdentifier = UKUser.mainUser.id ?: return
        var current: MutableSet<String> = mutableSetOf(currentIdentifier)
        var toCollection = ""
        var currentType = "user"
        var isFirst = true
        // For "team/event", the first pass maps the user to linked team ids and the second maps
        // every team id to linked event ids, leaving toCollection as "event". A null id gives one
        // pass with an empty type.
        for (type in (config.id ?: "").split("/")) {
            toCollection = type
            if(isFirst) {
                isFirst = false
                // The first step starts from the user id itself, so the seeded set is replaced
                // rather than expanded.
                current = getLink(currentType, currentIdentifier, type).toMutableSet()
            } else {
                val newSet = mutableSetOf<String>()
                current.forEach { id ->
                    newSet.addAll(getLink(currentType, id, type))
                }
                current = newSet.distinct().toMutableSet()
            }
            currentType = type
        }
        current = current.distinct().toMutableSet()
        // If any step finds no active links, the set ends empty and a toast is shown instead of a
        // list.
        if(current.size > 0) {
            val array: Array<String> = current.toTypedArray()
            // The view model receives the final ids and the last type of the chain as the
            // collection to load.
            GenericFragment.navigate(
                Navigation.findNavController(view),
                config.titleValue ?: "",
                config._id ?: "",
                ObjectCustomIdsViewModel::class.java,
                createUserListView,
                config.groupFilter
            ) { it.init(array.toList(), toCollection) }
        } else {
            // Without the main activity there is no context for the toast, so the empty result
            // stays silent.
            val context = MainActivity.instance?.applicationContext ?: return
            Toast.makeText(context, localizedStrict("NO_LINK_FOUND", "No link found"), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

    }
}
