package com.lorvidex.eventlive.modules.todolist

import android.graphics.Color
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.todolist.viewmodels.TodoListViewModel
import com.lorvidex.eventlive.modules.todolist.viewobjects.UKTodoListUserThumbnail
import com.lorvidex.eventlive.modules.todolist.objects.UKTodoListUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.viewobjects.GenericThumbnail

class TodoListModule(config: UKConfig.Companion.Module) : UKModule(config) {

    override fun navigateToMainFromNav(nav: NavController) {
        // A null title or id becomes an empty string before reaching GenericFragment.
        GenericFragment.navigate(nav, config.titleValue ?: "", config._id ?: "",
            TodoListViewModel::class.java, createTodoListView, config.groupFilter)
    }

    override fun navigateToMain(view: View) {

        // Only this path logs SHOW_PAGE; navigateToMainFromNav opens the same screen without it.
        UKStats.sendStats("SHOW_PAGE", "todo_list")


        GenericFragment.navigate(
            Navigation.findNavController(view),
            config.titleValue ?: "",
            config._id ?: "",
            TodoListViewModel::class.java,
            createTodoListView,
            config.groupFilter
        )
    }

    private fun navigateToTodoListPage(view: View, id: String) {
        Navigation.findNavController(view).navigate(R.id.action_global_todolistDetailFragment,
            bundleOf("todoListId" to id))
    }

    private val homeOnClick = View.OnClickListener {
        navigateToObjectCustomList(it)
    }

    private fun navigateToObjectCustomList(view: View) {
        navigateToMain(view)
    }

    private val voirPlusThumbnail: GenericThumbnail

    /**
     * This block must stay below homeOnClick, because property initialisers and init blocks run in
     * declaration order and the thumbnail needs the listener already set.
     */
    init {
        val mainColor = UKConfig.config.mainColor
        val otherColorMainColor = UKConfig.config.colorOverMainColor
        // When the global config has no colours, the thumbnail falls back to a red background and
        // white text.
        val bcolor: Int = mainColor ?: Color.RED
        val tcolor: Int = otherColorMainColor ?: Color.WHITE
        voirPlusThumbnail =
            GenericThumbnail("SHOW_MORE".localizedStrict("Voir plus"), bcolor, tcolor, homeOnClick)
    }


    override fun newTabItem(): TabBarItem {
        return TabBarItem(this) { ctx: NavBarActivity ->
            val navHostFragment = ctx.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

            // If the nav host fragment or its view is missing, nothing navigates, yet the lambda
            // still returns true.
            navHostFragment?.view?.let { navigateToMain(it) }

            true
        }
    }


    override fun newHomeItem(): HomeItem? {
        // The match is case-sensitive: "FULLSQUARE" gives a full square, but "fullsquare" or any
        // unknown style falls through to the half-square default.
        return if (config.style.equals("HALFSQUARE", false)) {
            HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        } else if (config.style.equals("FULLSQUARE", false)) {
            HomeItem(this, FullSquareViewObject(config, homeOnClick))
        } else {
            /// Default = half square
            HomeItem(this, HalfSquareViewObject(config, homeOnClick))
        }
    }


    private val createTodoListView = fun (it: List<*>): ArrayList<UKTodoListUserThumbnail> {
        val listObjets = arrayListOf<UKTodoListUserThumbnail>()

        // A non-List input gives an empty result; element types are not checked by this cast.
        val problem = it as? List<UKTodoListUser>
        problem?.let { problemSection ->
            val t = UKTodoListUser.sort(problemSection)

            // When sort returns null, no thumbnails are added and the empty list is returned.
            t?.forEach { todolist ->
                listObjets.add(
                    UKTodoListUserThumbnail(todolist) {
                        navigateToTodoListPage(it, todolist.obj.id!!)
                    }
                )
            }
        }

        return listObjets
    }

    companion object {
        private const val moduleTitle = "OBJECT"
    }

}
