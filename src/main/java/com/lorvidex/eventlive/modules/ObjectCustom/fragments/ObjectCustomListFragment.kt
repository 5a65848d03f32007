/*
 * Shows a list of custom objects as cards, fed either by a ready-made list or by a paginated
 * ObjectsCustomsPaginateViewModel. The companion's navigate functions put the list or the model
 * pair into a static map under a generated key and pass that key as the "objects" argument.
 * onActivityCreated reads its arguments or saved state, then looks up that key in objectMap first
 * and modelMap second. All card lists, from the view model's observer or from a local reload, pass
 * through updateUi. updateUi groups and restyles the cards before handing them to the recycler.
 * Search text and the filter dialog are pushed into the view model before a full reload. In select
 * mode, tapping a card stores its object in objectSelected and pops the back stack instead of
 * opening the object.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.GenericFragmentArgs
import com.lorvidex.eventlive.fragments.BROADCAST_DEFAULT_UPDATE_PERMISSION_INFO_CHANGED
import com.lorvidex.eventlive.modules.ObjectCustom.dialog.FilterListDialog
import com.lorvidex.eventlive.modules.ObjectCustom.viewmodels.ObjectsCustomsPaginateViewModel
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomSquareCard
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomSquareDetailCard
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomSquareTopRectCard
import com.lorvidex.eventlive.modules.title.TitleHome
import com.lorvidex.eventlive.modules.user.fragments.UsersListFragmentArgs
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.viewobjects.MessageInfo

class ObjectCustomListFragment : Fragment() {
    /**
     * Built by splitting the comma-joined argument, and null when that argument is empty. It is
     * given to the view model and joined back with commas when state is saved.
     */
    var groupFilter: List<String>? = null
    private lateinit var idConfig: String
    private lateinit var information: String

    private lateinit var title: String
    private lateinit var filter: String
    /**
     * Lookup key into objectMap or modelMap, saved and restored under "objects".
     */
    private lateinit var key: String

    private var objects: List<CustomViewObject>? = null
    /**
     * Held so that onDestroyView can unregister the same receiver it registered.
     */
    private var permissionReceiver: BroadcastReceiver? = null
    /**
     * When true, a card tap fills objectSelected and pops back instead of navigating to the object
     * screen.
     */
    internal var selectMode = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_object_custom_list, container, false)
    }

    /**
     * Undoes the registration from onActivityCreated. If context is already gone the receiver is
     * only dropped, and clearing the field keeps a later call from unregistering it twice.
     */
    override fun onDestroyView() {
        permissionReceiver?.let { r ->
            context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(r) }
        }
        permissionReceiver = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A permission-info change reloads every page. The result callback is ignored, and nothing
        // happens when the list came from objectMap and viewModel is null.
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                viewModel?.reloadAll { b, s ->

                }
            }
        }
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                broadcastReceiver, IntentFilter(BROADCAST_DEFAULT_UPDATE_PERMISSION_INFO_CHANGED)
            )
            permissionReceiver = broadcastReceiver
        }


        // onSaveInstanceState writes every key read back here, so a restored list keeps its info
        // row, filter bar and select mode.
        if (savedInstanceState == null) {
            // Both Args classes read the same arguments bundle. Note that "objects" carries the
            // map key, not the list itself.
            title = GenericFragmentArgs.fromBundle(arguments).title
            information = ObjectCustomListFragmentArgs.fromBundle(arguments).information
            filter = ObjectCustomListFragmentArgs.fromBundle(arguments).filter
            idConfig = GenericFragmentArgs.fromBundle(arguments).idConfig
            key = GenericFragmentArgs.fromBundle(arguments).objects
            selectMode = ObjectCustomListFragmentArgs.fromBundle(arguments).selectMode
        } else {
            title = savedInstanceState.getString("title") ?: ""
            information = savedInstanceState.getString("information") ?: ""
            // A missing filter value falls back to "false", which hides the filter bar below.
            filter = savedInstanceState.getString("filter") ?: "false"
            idConfig = savedInstanceState.getString("idConfig") ?: ""
            key = savedInstanceState.getString("objects") ?: ""
            selectMode = savedInstanceState.getBoolean("selectMode")
        }

        // groupFilter is saved as null when it was null, so in that case this falls back to the
        // navigation argument.
        val gFilter = savedInstanceState?.getString("groupFilter")
            ?: UsersListFragmentArgs.fromBundle(arguments).groupFilter
        requireView().findViewById<CustomButton>(R.id.filter_button).setTextColor(
            UKConfig.getConfig().colorOverMainColor ?: Color.BLACK
        )
        requireView().findViewById<ConstraintLayout>(R.id.filter_layout)
            .setBackgroundColor(UKConfig.getConfig().mainColor ?: Color.WHITE)
        // "".split(",") gives [""] and not an empty list, so the isEmpty check on gFilter is what
        // turns no filter into null. For example, "a,b" gives ["a","b"] and "" gives null.
        groupFilter = gFilter.split(",")
        if (groupFilter.isNullOrEmpty() || gFilter.isEmpty()) groupFilter = null



        // Only the exact string "false" hides the bar. initViewModel can still hide it when the
        // module's filter config is empty.
        if (filter == "false") {
            requireView().findViewById<ConstraintLayout>(R.id.filter_layout).visibility =
                View.GONE
        }
        requireView().findViewById<CustomRecyclerView>(R.id.item_view).set_idPage(idConfig)



        requireView().findViewById<CustomTextView>(R.id.title_text).text = title

        // A static list wins over a view model. If the key is in neither map, nothing is shown.
        // Both maps are process-wide statics, so a key restored after the process is recreated
        // finds no entry.
        objects = objectMap[key]
        objects?.let {
            updateUi(it)
        } ?: modelMap[key]?.let {
            initViewModel(it, key)
        }

        requireView().findViewById<SearchView>(R.id.search_view)
            .setOnSearchClickListener {
                // Hides the title while the search field is open, so the two do not overlap.
                requireView().findViewById<CustomTextView>(R.id.title_text).visibility = View.INVISIBLE
            }
        requireView().findViewById<SearchView>(R.id.search_view)
            .setOnCloseListener {
                // Closing search restores the title and sends a null query. Returning false keeps
                // the SearchView's own close behaviour.
                requireView().findViewById<CustomTextView>(R.id.title_text).visibility = View.VISIBLE
                updateSearch(null)
                false
            }
        // inLoading stops overlapping page requests, and end stops paging once the view model
        // reports the last page.
        requireView().findViewById<CustomRecyclerView>(R.id.item_view).setPaginationCallback {
            if (!inLoading && !end) {
                inLoading = true
                viewModel?.getNextPage { end, error ->
                    inLoading = false
                    this.end = end
                }
            }
        }
        requireView().findViewById<SearchView>(R.id.search_view)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    updateSearch(newText)
                    return false
                }
            })
    }

    /**
     * Paging flags shared by the pagination callback and reload. A full reload sets inLoading and
     * resets end.
     */
    private var inLoading = false
    private var end: Boolean = false
    var inSearch = false
    var lastS: String = ""
    /**
     * inSearch is true only for a non-empty query. When s equals lastS, reload() runs unforced.
     * For example, "" with inSearch false rebuilds cards from the data already loaded. Any other
     * value forces a full reload with the new search set on the view model.
     */
    fun updateSearch(s: String?) {
        inSearch = s?.isNotEmpty() == true
        if (lastS == s) viewModel?.also {
            it.search = s
            reload()
        }
        else viewModel?.also {
            it.search = s
            reload(true)
        }
    }

    /**
     * Selection made in FilterListDialog, copied into the view model only on the full-reload path.
     */
    var filterSelected: List<Pair<UKConfig.Companion.Custom, String>> = emptyList()
    /**
     * Index of the last tapped card, used to scroll back after a local rebuild. It is reset to 0
     * when everything is reloaded.
     */
    var currentObject = -1
    /**
     * Unforced and not searching, it rebuilds cards from the view model's current data without a
     * request. Otherwise it pushes the filters and reloads all pages from the view model.
     */
    private fun reload(force: Boolean = false) {
        viewModel?.also { m ->
            val values = m.data.value
            if (!inSearch && !force) {
                values?.also {
                    // Same tap behaviour as the observer in initViewModel: open the object, or in
                    // select mode return it and pop.
                    val list = values.mapIndexed { index, custom ->
                        ObjectCustomCard(custom, listener = View.OnClickListener { v ->
                            currentObject = index

                            if (!selectMode)
                            Navigation.findNavController(v).navigate(
                                R.id.action_global_objectCustomFragment,
                                bundleOf(
                                    "customId" to (custom?.obj?.id ?: ""),
                                    "customType" to (custom?.config?.id ?: "")
                                )
                            )
                            else {
                                custom?.obj?.also {
                                    objectSelected = it
                                    this.fragmentManager?.popBackStackImmediate()
                                }
                            }
                        })
                    }
                    updateUi(list)
                    if (currentObject >= 0)
                        // The scroll is posted 500 ms later, after updateUi has already set the
                        // new items.
                        Handler().postDelayed({
                            view?.findViewById<CustomRecyclerView>(R.id.item_view)
                                ?.scrollToPosition(currentObject)
                        }, 500)
                }
                Log.d("ok", "ok")
            } else {
                // Paging state is reset before reloadAll. inLoading stays true until its callback
                // arrives, so pagination waits for the first page.
                currentObject = 0
                end = false
                inLoading = true
                m.filterSelected = filterSelected
                m.reloadAll { end, error ->
                    this.end = end
                    inLoading = false
                }
            }
        }
    }

    var viewModel: ObjectsCustomsPaginateViewModel? = null

    /**
     * Hides the filter bar when the module's config has an empty filter list, wires the filter
     * button, and creates and observes the view model once per fragment instance.
     */
    protected fun initViewModel(
        model: Pair<Class<*>, (List<*>) -> List<CustomViewObject>>,
        key: String
    ) {
        // getModuleUd resolves the module for this screen. Its id is the key used with getConfig
        // and with the filter dialog.
        var config = UKConfig.getConfig().getModuleUd(idConfig)
        config?.id?.also {
            if(UKConfig.getConfig().getConfig(it)?.filter?.isEmpty() == true) {
                requireView().findViewById<ConstraintLayout>(R.id.filter_layout).visibility = View.GONE
            }
        }


        requireView().findViewById<CustomButton>(R.id.filter_button).setOnClickListener {
            config?.id?.also { id ->
                UKConfig.getConfig().getConfig(id)
                // The dialog starts from the current selection. Any dismiss copies the dialog's
                // selection back and forces a reload, even if nothing changed.
                val dialog = FilterListDialog(context!!)
                dialog.initWithConfigId(id, filterSelected)
                dialog.create().also { d ->
                    d.setOnDismissListener {
                        Log.d("Cancel","Cancellllll dismiss" + dialog.filterSelected.size)
                        this.filterSelected = dialog.filterSelected
                        reload(true)
                    }
                    d.show()
                }
                dialog.create()
            }
        }
        // ViewModelProviders.of(this) scopes the model to this fragment. The null check keeps a
        // second observer from being attached by this instance.
        if (viewModel == null) {
            ViewModelProviders.of(this)
                .get(ObjectsCustomsPaginateViewModel::class.java).also { m ->
                    viewModel = m
                    // config and context must be non-null here, or the !! throws.
                    m.initialize(config!!, context!!)
                    m.setGroupFilter(groupFilter)
                    // Every data emission is rebuilt into cards and passed through updateUi. The
                    // observer is tied to the fragment's lifecycle.
                    m.data.observe(this, Observer {
                        val list = it.mapIndexed { index, custom ->
                            ObjectCustomCard(custom, listener = View.OnClickListener {
                                currentObject = index
                                if (!selectMode)
                                    Navigation.findNavController(it).navigate(
                                        R.id.action_global_objectCustomFragment,
                                        bundleOf(
                                            "customId" to (custom?.obj?.id ?: ""),
                                            "customType" to (custom?.config?.id ?: "")
                                        )
                                    )
                                else {
                                    custom?.obj?.also {
                                        objectSelected = it
                                        this.fragmentManager?.popBackStackImmediate()
                                    }
                                }
                            })
                        }
                        updateUi(list)

                    })
                    // The first load goes through the forced path, so filterSelected reaches the
                    // view model before any page is requested.
                    reload(true)
                }
        }
    }

    /**
     * Builds the final recycler list in order: grouping, then card style, then the info row. It
     * keeps the scroll at the last item shown before the update.
     */
    protected fun updateUi(list: List<CustomViewObject>) {
        requireView().findViewById<CustomRecyclerView>(R.id.item_view)
            .computeVerticalScrollOffset()

        // Taken from the list still on screen. With 20 items shown this is 19, so after a next
        // page grows the list to 40 the view scrolls to 19 and stays where the user was.
        val lastItem =
            requireView().findViewById<CustomRecyclerView>(R.id.item_view).viewObjects.size - 1

        var lst: MutableList<CustomViewObject> = list.toMutableList()
        var config = UKConfig.getConfig().getModuleUd(idConfig)
        config?.also {
            // Groups keep the order in which their first card appears, and the HashMap only holds
            // members. For example, cards in groups A, B, A become [title A, card1, card3, title
            // B, card2]. A card with no value is grouped under "". Items that are not
            // ObjectCustomCard are left out of the rebuilt list.
            it.group_by?.also { g ->
                if (g.isNotEmpty()) {
                    // Group the cards by the group_by information, each group headed by a title
                    val m = HashMap<String, MutableList<CustomViewObject>>()
                    var groups = java.util.ArrayList<String>()
                    lst.forEach { o ->
                        if (o is ObjectCustomCard) {
                            val group = o.obj?.obj?.getInformations(g)
                                ?: ""
                            if (!groups.contains(group)) groups.add(group)
                            m.getOrPut(group) {
                                mutableListOf()
                            }
                                .also { l ->
                                    l.add(o)
                                }
                        }
                    }
                    lst = mutableListOf()
                    groups.forEach { g ->
                        lst.addAll(listOf(
                            TitleHome(
                                UKConfig.Companion.Module(
                                    g
                                )
                            )
                        ) + (m[g]?.toList() ?: listOf()))
                    }
                }
            }
        }

        config?.also {
            // Runs after grouping, so the group titles pass through unchanged. Each
            // ObjectCustomCard is swapped for a style variant that keeps its object, ids and
            // listener. An unknown style leaves the list as it is.
            it.style_view?.also { g ->
                lst = when (g) {
                    "IMAGE_SQUARE" ->
                        lst.map {
                            if (it is ObjectCustomCard) {
                                ObjectCustomSquareCard(
                                    it.obj,
                                    objId = it.objId,
                                    objType = it.objType,
                                    listener = it.listener
                                )
                            } else it
                        }.toMutableList()
                    "IMAGE_TOP_RECTANGLE_SQUARE" ->
                        lst.map {
                            if (it is ObjectCustomCard) {
                                ObjectCustomSquareTopRectCard(
                                    it.obj,
                                    objId = it.objId,
                                    objType = it.objType,
                                    listener = it.listener
                                )
                            } else it
                        }.toMutableList()

                    "IMAGE_DETAIL_SQUARE" ->
                        lst.map {
                            if (it is ObjectCustomCard) {
                                ObjectCustomSquareDetailCard(
                                    it.obj,
                                    objId = it.objId,
                                    objType = it.objType,
                                    listener = it.listener
                                )
                            } else it
                        }.toMutableList()
                    else -> lst
                }
            }
        }
        // Added last, so the info row is never grouped or restyled. A whitespace-only text adds no
        // row.
        if (information.trim().isNotEmpty()) lst.add(0, MessageInfo(information))
        requireView().findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(lst)
        requireView().findViewById<CustomRecyclerView>(R.id.item_view).scrollToPosition(lastItem)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The location request is the permission request this screen handles. Denial shows the
        // view model's alert, and a grant reloads all pages.
        if (requestCode == ObjectsCustomsPaginateViewModel.PERMISSION_REQUEST_ACCESS_FINE_LOCATION) {
            // An empty result array, as with a cancelled request, gives null and matches neither
            // branch.
            when (grantResults.firstOrNull()) {
                PackageManager.PERMISSION_DENIED -> viewModel?.showAlert()
                PackageManager.PERMISSION_GRANTED -> viewModel?.reloadAll { b, s -> }
            }
        }
    }

    /**
     * Writes every value that onActivityCreated reads back when savedInstanceState is present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("idConfig", idConfig)
        outState.putString("title", title)
        outState.putString("objects", key)
        outState.putString("groupFilter", groupFilter?.joinToString(","))
        outState.putString("information", information)
        outState.putString("filter", filter)
        outState.putBoolean("selectMode", selectMode)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Static slot through which select mode returns the tapped object to the screen it pops
         * back to.
         */
        var objectSelected: UKObject? = null
        @JvmStatic
        val objectMap = HashMap<String, List<CustomViewObject>>()
        @JvmStatic
        val modelMap =
            HashMap<String, Pair<Class<*>, (List<*>) -> List<CustomViewObject>>>()
        @JvmStatic
        val callbackMap =
            HashMap<String, ((CustomViewModel<*>) -> Unit)?>()

        @JvmStatic
        fun navigate(
            controller: NavController,
            title: String,
            idConfig: String,
            objects: List<CustomViewObject>,
            filter: String = "true"
        ) {
            // The key combines the title with the list's hash. For example, "Events" and hash
            // 12345 give "Events:12345". A second navigation with the same title and an equal list
            // reuses the key and overwrites the entry.
            val key = "$title:${objects.hashCode()}"
            objectMap[key] = objects
            controller.navigate(
                R.id.action_global_objectCustomListFragment,
                bundleOf("title" to title, "idConfig" to idConfig, "objects" to key, "filter" to filter)
            )
        }

        @JvmStatic
        fun <T : ViewModel, U> navigate(
            controller: NavController,
            title: String,
            idConfig: String,
            viewModel: Class<T>,
            creator: (U) -> List<CustomViewObject>,
            groupFilter: UKConfig.Companion.UserStates?,
            selectMode:Boolean = false,
            information: String = "",
            callback: ((T) -> Unit)? = null
        ) {
            // Hashing the class means the same title and view model class always give the same
            // key, so a later call replaces the stored creator and callback.
            val key = "$title:${viewModel.hashCode()}"
            modelMap[key] = viewModel to creator as (List<*>) -> List<CustomViewObject>

            callbackMap[key] = callback as (((CustomViewModel<*>) -> Unit)?)
            // A null groupFilter becomes "", which onActivityCreated turns back into a null
            // filter.
            val gFilter = groupFilter?.joinToString(",") ?: ""
            controller.navigate(
                R.id.action_global_objectCustomListFragment,
                bundleOf(
                    "title" to title,
                    "objects" to key,
                    "idConfig" to idConfig,
                    "information" to information,
                    "selectMode" to selectMode,
                    "groupFilter" to gFilter
                )
            )
        }
    }
}
