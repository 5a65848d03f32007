/*
 * Shows a paginated, searchable and filterable list of users as cards, configured by a title,
 * config id, states and group filter that arrive as comma-separated navigation arguments. The
 * arguments are also restored from saved state. reload() creates the UsersPaginationViewModel on
 * first use and, from then on, either redraws its cached data or asks it to reload everything. Its
 * live data feeds updateUi(). For admins of a restricted config, a second model loads users in
 * state "1", and updateWaitUi() places them above the main list. Search text, filter-dialog
 * results and end-of-list pagination all go through the shared model and the inLoading/end flags.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.ObjectCustom.dialog.FilterListDialog
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.UsersPaginationViewModel
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class UsersListFragment : Fragment() {

    /**
     * Created lazily by the first reload(); a non-null value switches reload() from setup to
     * refresh mode.
     */
    internal var model: UsersPaginationViewModel? = null
    private lateinit var idConfig: String
    /**
     * inLoading and end gate the pagination callback so only one next-page request runs at a time,
     * and none after the model reports the last page; a full reload clears both.
     */
    internal var inLoading: Boolean = false
    internal var end: Boolean = false
    private lateinit var title: String
    var states: List<String>? = null
    var groupFilter: List<String>? = null
    /**
     * Only set for admins when the config is restricted; otherwise every modelWait call below is
     * skipped by the safe call.
     */
    private var modelWait: UsersPaginationViewModel? = null
    /**
     * Copied onto the model at each reload(); it is replaced when the filter dialog closes.
     */
    var filterSelected: List<Pair<UKConfig.Companion.Custom, String>> = emptyList()
    var inSearch: Boolean = false
    var paginateForce: Boolean = false

    private var customList: List<CustomViewObject> = emptyList()
    private var customWaitList: List<CustomViewObject> = emptyList()
    /**
     * Holds the list instance last drawn from live data, so an identical instance can be told
     * apart from a new page.
     */
    private var shownUsers: List<UKUser>? = null
    /**
     * Index of the card last tapped, used to scroll back after returning from the user screen; -1
     * means no pending position.
     */
    var currentUser: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over navigation arguments; all four values are stored as
        // comma-separated strings, matching onSaveInstanceState and navigate().
        title = savedInstanceState?.getString("title") ?: UsersListFragmentArgs.fromBundle(arguments).title
        idConfig = savedInstanceState?.getString("idConfig") ?: UsersListFragmentArgs.fromBundle(arguments).idConfig
        val states = savedInstanceState?.getString("states") ?: UsersListFragmentArgs.fromBundle(arguments).states
        val groupFilter = savedInstanceState?.getString("groupFilter") ?: UsersListFragmentArgs.fromBundle(arguments).groupFilter
        this.states = states.split(",")
        this.groupFilter = groupFilter.split(",")

        this.states = this.states?.takeUnless { it.isNullOrEmpty() }
        this.groupFilter = this.groupFilter?.takeUnless { it.isNullOrEmpty() }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<CustomTextView>(R.id.title_text).apply {
            text = title
        }
        // Must run before the pagination callback is wired, since that callback relies on the
        // model that the first reload() creates.
        reload()
        view!!.findViewById<CustomRecyclerView>(R.id.item_view).apply {
            _idPage = idConfig
        }
        view!!.findViewById<CustomButton>(R.id.filter_button).apply {
            textColor = UKConfig.config.colorOverMainColor
                    ?: Color.BLACK
        }
        // The filter bar is hidden when the config defines no inscription filter; its background
        // colour is still applied below.
        if (UKConfig.config.inscription?.filter.orEmpty().isEmpty())
            view!!.findViewById<ConstraintLayout>(R.id.filter_layout).apply {
                visibility = View.GONE
            }
        view!!.findViewById<ConstraintLayout>(R.id.filter_layout).apply {
            backgroundColor = UKConfig.config.mainColor
                    ?: Color.WHITE
        }
        // Called by the recycler view when more items are needed; the page result itself reaches
        // the screen through the model's live data, not through this callback.
        view!!.findViewById<CustomRecyclerView>(R.id.item_view).paginationCallback = {
            paginateForce = true
            if (!inLoading && !end) {
                inLoading = true
                model?.getNextPage { isEnd, nexts ->
                    inLoading = false
                    end = isEnd
                }
            }
        }
        view!!.findViewById<SearchView>(R.id.search_view).setOnSearchClickListener {
            view!!.findViewById<CustomTextView>(R.id.title_text).apply {
                visibility = View.INVISIBLE
            }
        }
        view!!.findViewById<SearchView>(R.id.search_view).setOnCloseListener {
            view!!.findViewById<CustomTextView>(R.id.title_text).apply {
                visibility = View.VISIBLE
            }
            // A null query clears inSearch and triggers a full reload with no search term.
            updateSearch(null)
            false
        }

        // The filter button does nothing if no module config is found for idConfig.
        var configModule = UKConfig.config.getModuleUd(idConfig)
        view!!.findViewById<CustomButton>(R.id.filter_button).setOnClickListener {
            configModule?.id?.let { config ->
                val dialog = FilterListDialog(context!!)
                dialog.initWithConfigId(config, filterSelected)
                var mdialog = dialog.create()
                mdialog
                        .apply {
                            setOnDismissListener {
                                Log.d("Cancel", "Cancellllll dismiss" + dialog.filterSelected.size)
                                // The dialog's selection is taken on any dismissal, cancel
                                // included, and the list is fully reloaded with it.
                                filterSelected = dialog.filterSelected
                                reload(true)
                            }
                        }
                        .show()
                dialog.create()
            }
        }
        view!!.findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextChange(query: String): Boolean {
                updateSearch(query)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

        })
    }


    internal fun reload(all: Boolean = false) {
        model?.let {
            val list = it.data?.value
            paginateForce = false
            it.filterSelected = filterSelected
            // Searching or a forced reload restarts pagination from the first page, so the end and
            // loading flags are reset first.
            if (inSearch || all) {
                inLoading = false
                end = false
                it.reloadAll()
                return
            }
            // Otherwise, such as when the view is recreated, the cached data is redrawn without
            // scrolling; after 500 ms the view scrolls to currentUser. Failures are swallowed
            // because the view may already be gone.
            list?.let {
                updateUi(list, false)
                try {
                    Handler().postDelayed({
                        try {
                            view!!.findViewById<CustomRecyclerView>(R.id.item_view)?.scrollToPosition(currentUser)
                        } catch (e: Exception) {

                        }
                    }, 500)
                } catch (e: Exception) {

                }

            }
            Log.d("ok", "ok")
        } ?: run {
            model = ViewModelProviders.of(this).get(UsersPaginationViewModel::class.java)
            model!!.initialize(states, groupFilter, "firstName")
            // The same list sent again (its keywords arrived) is redrawn without scrolling
            model!!.liveData.observe(this, Observer<List<UKUser>> { list -> updateUi(list, list !== shownUsers); shownUsers = list })

            // Admins of a restricted config also get the users in state "1"
            if (UKUser.mainUser.isAdmin && UKConfig.config.restricted == true) {
                // Created directly instead of through ViewModelProviders, so it is not tied to the
                // fragment's view-model store.
                modelWait = UsersPaginationViewModel()
                modelWait?.initialize(listOf("1"), null, "firstName")
                modelWait?.liveData?.observe(this, Observer<List<UKUser>> { list -> updateWaitUi(list) })
            }
        }

    }

    private fun updateUi(list: List<UKUser>, scroll: Boolean = true) {
        // Index of the last card before this update; with 20 cards shown and 40 users arriving,
        // the view scrolls to 19, where the new page begins.
        var numberElement = view!!.findViewById<CustomRecyclerView>(R.id.item_view).viewObjects.size - 1
        // Each card's index is its position in the main list, so tapping it records where to
        // return.
        customList = list.mapIndexed { index, userIt ->
            UserCard(userIt,
                    listener = View.OnClickListener { view ->
                        currentUser = index
                        Navigation.findNavController(view).navigate(R.id.action_global_userFragment, bundleOf(Pair("userId", userIt.id.orEmpty())))
                    },
                    index = index)
        }
        // Waiting users always come first, ahead of the main list.
        view!!.findViewById<CustomRecyclerView>(R.id.item_view).viewObjects = customWaitList + customList
        if (scroll) {
            Log.d("SCROLL", "SCROLL TO   " + numberElement + "  +  " + list.size)
            // A pending tapped position takes priority over the page boundary and is consumed once
            // used.
            if (currentUser != -1) {
                numberElement = currentUser
                currentUser = -1
            }
            view!!.findViewById<CustomRecyclerView>(R.id.item_view).scrollToPosition(numberElement)
        }
    }

    private fun updateWaitUi(list: List<UKUser>) {
        // While a search is active, updates to the waiting list are ignored, and the previously
        // shown waiting cards stay in place.
        if (inSearch) {
            return
        }
        customWaitList = list.map {
            UserCard(it,
                    needConfirmation = true,
                    update = {
                        modelWait?.reloadAll()
                        reload(true)
                    })
        }
        view!!.findViewById<CustomRecyclerView>(R.id.item_view).viewObjects = customWaitList + customList

    }

    companion object {
        @JvmStatic
        fun navigate(controller: NavController, module: UKConfig.Companion.Module) {
            // Lists are joined with commas because onCreate splits them again; for MYGROUP
            // modules, the main user's base groups replace the module's group filter.
            var groupFilter = module.groupFilter?.joinToString(",") ?: ""
            if (module.type.equals("MYGROUP")) {
                groupFilter = UKUser.mainUser.groupsBase?.joinToString(",") ?: ""
            }
            controller.navigate(R.id.action_global_usersListFragment,
                    bundleOf(Pair("title", module.titleValue ?: module.name.orEmpty()),
                            Pair("states", module.state?.joinToString(",") ?: ""),
                            Pair("idConfig", module._id ?: ""),
                            Pair("groupFilter", groupFilter)
                    ))
        }

        fun getGroupMainUser() {
        }
    }

    fun updateSearch(query: String?) {
        Log.d("UPDATE SEARCH", "SEARCHHHH update")
        // An empty query counts as no search. Nothing happens before the model exists, because
        // reload() creates the model without search.
        inSearch = query != null && query.isNotEmpty()
        model?.let { model ->
            model?.search = query
            modelWait?.search = query
            reload(true)
        }
    }

    /**
     * Writes the same keys onCreate reads, joining lists back into comma-separated strings.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("title", title)
        outState.putString("idConfig", idConfig)
        outState.putString("states", states?.joinToString(",") ?: "")
        outState.putString("groupFilter", groupFilter?.joinToString(",") ?: "")
        super.onSaveInstanceState(outState)
    }

}
