/*
 * Shows a list of event thumbnails, optionally split into one tab per calendar day. Callers go
 * through the companion navigate, which stores a view-model class, a list builder and an optional
 * callback in static maps under a string key. It then passes that key, the title, a config id and
 * a comma-joined group filter as navigation arguments. On activity creation the fragment reads
 * those arguments back and either shows a prebuilt list from objectMap or, when modelMap has the
 * key, builds an EventViewModel and turns each emitted event list into thumbnails. Selecting a tab
 * refilters the last emitted list, and a local broadcast triggers a data refresh.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.tabs.TabLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.GenericFragmentArgs
import com.lorvidex.eventlive.fragments.BROADCAST_DEFAULT_UPDATE_PERMISSION_INFO_CHANGED
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewmodels.EventViewModel
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventMyDayThumbnail
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventThumbnail
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventTwoThumbnail
import com.lorvidex.eventlive.modules.user.fragments.UsersListFragmentArgs
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf
import java.util.Date

class EventListFragment : Fragment() {
    private lateinit var idConfig: String
    private lateinit var title: String
    private lateinit var key: String
    var inSearch = false
    /**
     * Guards updateTabDate so the day tabs are built only from the first emitted list; it is reset
     * each time the view is recreated in onActivityCreated.
     */
    var tabUpdate : Boolean = false
    companion object {
        /**
         * These maps live in the companion, so entries are shared by every instance and stay for
         * the whole process; they are only written, never cleared, in this class.
         */
        @JvmStatic
        val objectMap = hashMapOf<String, List<CustomViewObject>>()
        @JvmStatic
        val modelMap = hashMapOf<String, Pair<Class<out Any>, (a: List<Any>) -> List<CustomViewObject>>>()
        @JvmStatic
        val callbackMap = hashMapOf<String, ((b: CustomViewModel<*>) -> Unit)?>()

        @JvmStatic
        fun <T : ViewModel, U> navigate(
            controller: NavController, title: String, idConfig: String, viewModel: Class<T>, creator: (a: U) -> List<CustomViewObject>, groupFilter: UKConfig.Companion.UserStates?, callback: ((b: T) -> Unit)? = null
        ) {
            // The key ties the maps to the navigation arguments, so two navigations with the same
            // title and view-model class share one slot and the later call overwrites the earlier
            // entries. For example, title "Agenda" with a class hash of 12345 gives
            // "Agenda:12345".
            val key = title + ":" + viewModel.hashCode()

            // The builder's parameter type is erased by an unchecked cast so that builders for any
            // element type fit in one map.
            modelMap[key] = Pair(viewModel, creator as (a: List<out Any>) -> List<CustomViewObject>)
            callbackMap[key] = callback as ((b: CustomViewModel<*>) -> Unit)?

            val bundle = bundleOf("title" to title, "objects" to key, "idConfig" to idConfig,"groupFilter" to (groupFilter?.joinToString(",") ?: ""))
            // The bundle is the only link to the new fragment instance, which uses the "objects"
            // entry to look the stored entries back up.
            controller.navigate(R.id.action_global_eventListFragment, bundle)
        }
    }

    var viewModel: EventViewModel? = null
    var groupFilter: List<String>? = null
    private var objects: List<CustomViewObject>? = null
    private var inLoading = false
    private var end = false
    private var permissionChangedReceiver: BroadcastReceiver? = null
    var splitByDate = false
    var selectedDate = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_event_list, container, false)
        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tabUpdate = false
        // Each permission-info-changed broadcast asks the current view model to reload, and the
        // result then reaches the screen through the live-data observer.
        val mPermissionChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(contxt: Context?, intent: Intent?) {
                viewModel?.refreshData()
            }
        }
        val tab = view!!.findViewById<TabLayout>(R.id.tabdate)
        // The tab indicator takes the configured main colour, or black when no config is loaded.
        tab.setSelectedTabIndicatorColor(UKConfig.getConfig()?.mainColor ?: Color.BLACK)
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                mPermissionChangedReceiver,
                IntentFilter(BROADCAST_DEFAULT_UPDATE_PERMISSION_INFO_CHANGED)
            )
            permissionChangedReceiver = mPermissionChangedReceiver
        }


        // On first creation the values come from the navigation arguments; after a restore they
        // come from the bundle written in onSaveInstanceState, with an empty string when an entry
        // is absent.
        if (savedInstanceState == null) {
            title = GenericFragmentArgs.fromBundle(arguments).title
            idConfig = GenericFragmentArgs.fromBundle(arguments).idConfig
            key = GenericFragmentArgs.fromBundle(arguments).objects

        } else {
            title = savedInstanceState.getString("title") ?: ""
            idConfig = savedInstanceState.getString("idConfig") ?: ""
            key = savedInstanceState.getString("objects") ?: ""

        }

        val gr = savedInstanceState?.getString("groupFilter") ?: UsersListFragmentArgs.fromBundle(
            arguments
        ).groupFilter
        // Splitting an empty string gives a one-element list [""], which is not empty, so the
        // gr.isEmpty() check below is what turns "no filter" into null. A value such as "a,b"
        // becomes ["a", "b"].
        groupFilter = gr.split(",")
        if (groupFilter.isNullOrEmpty() || gr.isEmpty()) {
            groupFilter = null
        }

        view!!.findViewById<CustomRecyclerView>(R.id.item_view).set_idPage(idConfig)

        view!!.findViewById<CustomTextView>(R.id.title_text).setText(title)
        // A prebuilt list stored under the key takes priority, and no view model is created in
        // that case.
        objects = objectMap[key]

        if (objects != null) {
            updateUi(objects!!)
        } else {
            modelMap[key]?.let {
                initViewModel(it, key)
            }
        }

        // The pagination callback only sets inLoading; reload is the other place that writes it,
        // and it also resets end.
        view!!.findViewById<CustomRecyclerView>(R.id.item_view).setPaginationCallback {

            if (!inLoading && !end) {
                inLoading = true
            }
        }
    }

    private fun reload() {
        viewModel?.let {
            inLoading = true
            end = false

            it.refreshData()
        }
    }

    protected fun initViewModel(
        model: Pair<Class<out Any>, (a: List<Any>) -> List<CustomViewObject>>,
        key: String
    ) {
        // Scoping the view model to this fragment lets it outlive configuration changes while the
        // fragment does.
        val eventViewModel = ViewModelProviders.of(this).get(EventViewModel::class.java)
        val config = UKConfig.getConfig()
        val eventConfig = config?.getModuleUd(idConfig)
        eventConfig?.id?.let { UKConfig.getConfig()?.getConfig(it) }
        if(eventConfig?.splitByDate == "true"){
            splitByDate = true
        }

        viewModel = eventViewModel
        // This requires a module config to exist for idConfig; otherwise the !! throws.
        viewModel!!.initialize(eventConfig!!.groupFilterList)

        viewModel!!.groupFilter = groupFilter
        viewModel!!.liveData.observe(
            viewLifecycleOwner,
            Observer { rawObjects ->
                // Only the events of the day shown by the selected tab
                val objectsList = if(splitByDate){
                    // The tabs must exist before filtering, because the filter compares each
                    // event's day against the text of the selected tab.
                    updateTabDate(rawObjects)
                    rawObjects.filter {
                        requireView().findViewById<TabLayout>(
                            R.id.tabdate
                        ).getTabAt(requireView().findViewById<TabLayout>(R.id.tabdate).getSelectedTabPosition())?.text?.equals(UKEvent.dayMonth(it.dateBegin)) ?: false
                    }
                }else{
                    // Without day splitting the tab bar is hidden and the whole list is shown.
                    requireView().findViewById<TabLayout>(
                        R.id.tabdate
                    ).visibility = View.GONE
                    rawObjects
                }


                updateUi(thumbnails(objectsList, eventConfig?.style_view))
            }
        )

        view!!.findViewById<TabLayout>(
            R.id.tabdate
        ).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
               // Switching tabs reuses the list the view model last emitted instead of fetching
               // again, and nothing happens if no list has arrived yet.
               viewModel?.liveData?.value?.let {
                   val objects = if(splitByDate){
                       requireView().findViewById<TabLayout>(
                           R.id.tabdate
                       ).visibility = View.VISIBLE
                       it.filter {
                           requireView().findViewById<TabLayout>(
                               R.id.tabdate
                           ).getTabAt(requireView().findViewById<TabLayout>(R.id.tabdate).getSelectedTabPosition())?.text?.equals(UKEvent.dayMonth(it.dateBegin)) ?: false
                       }
                   }else{
                       requireView().findViewById<TabLayout>(
                           R.id.tabdate
                       ).visibility = View.GONE
                       it
                   }

                   updateUi(thumbnails(objects, eventConfig?.style_view))
               }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Loading starts only after the observer and the tab listener are attached, so the first
        // result is handled by both paths.
        reload()
    }

    fun updateTabDate(events : List<UKEvent>) {
        if(!tabUpdate) {
            tabUpdate = true

            // Existing tabs are cleared so that a rebuild does not duplicate days.
            view!!.findViewById<TabLayout>(
                R.id.tabdate
            ).removeAllTabs()

            // One tab per distinct day, in chronological order
            val days = events.sortedBy { it.dateBegin }.groupBy { UKEvent.dayMonth(it.dateBegin) }
            // groupBy keeps keys in first-appearance order, and the input is sorted by dateBegin,
            // so the tabs run from the earliest day to the latest. Adding a tab to an empty
            // TabLayout selects it, so the first day is selected.
            for (day in days.keys) {
                view!!.findViewById<TabLayout>(
                    R.id.tabdate
                ).addTab(view!!.findViewById<TabLayout>(R.id.tabdate).newTab().setText(day))
            }

            view!!.findViewById<TabLayout>(
                R.id.tabdate
            ).visibility = View.VISIBLE
        }
    }

    internal fun navigateToEventCustomePage(view: View, eventid: String) {
        Navigation.findNavController(view)
            .navigate(R.id.action_global_eventDetailFragment, bundleOf("eventId" to eventid))
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Events are first sorted by start date and then partitioned by sortevent, which keeps that
     * order inside each group. Each event is wrapped in a thumbnail chosen by the style string,
     * and a click opens the detail page for the id taken from the event's obj.
     */
    private fun thumbnails(events: List<UKEvent>, styleView: String?): List<CustomViewObject> =
        sortevent(events.sortedBy { it.dateBegin }).map {
            // "TWO" and "THREE" pick the alternative layouts; any other value, including null,
            // gives the default thumbnail.
            if (styleView == "TWO") {
                (UkEventTwoThumbnail(
                    it, View.OnClickListener { view ->
                        navigateToEventCustomePage(view, it.obj.id!!)
                    }, null, false
                ))
            } else if (styleView == "THREE") {
                (UkEventMyDayThumbnail(
                    it, listener = View.OnClickListener { view ->
                        navigateToEventCustomePage(view, it.obj.id!!)
                    }
                ))
            } else {
                (UkEventThumbnail(
                    it, View.OnClickListener { view ->
                        navigateToEventCustomePage(view, it.obj.id!!)
                    }, null, false
                ))
            }
        }

    /**
     * Events that have not yet ended come first, followed by events whose dateEnd is already past.
     * For example, with A ending yesterday and B ending tomorrow, the result is [B, A], or just
     * [B] when showEnd is false.
     */
    fun sortevent(arr: List<UKEvent>):   List<UKEvent>{
        val end = arrayListOf<UKEvent>()
        val othermonth = arrayListOf<UKEvent>()
        for (i in arr) {
            // An event ending exactly now counts as not ended, because only a strictly earlier
            // dateEnd moves it to the ended group.
            if (i.dateEnd < Date()) {
                end.add(i)
            }else{
                othermonth.add(i)
            }
        }

        // Only an explicit false hides ended events; a missing config or a null showEnd keeps them
        // at the end.
        if (UKConfig.getConfig()?.event?.showEnd == false) {
            return   othermonth
        }else{
            return   othermonth+  end
        }


    }
    /**
     * Requires the view to exist; it throws if called after the view has been destroyed.
     */
    protected fun updateUi(objects: List<CustomViewObject>) {
        view!!.findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(objects)
    }

    /**
     * The receiver is registered again for each new view in onActivityCreated, so it must be
     * removed here to avoid duplicate refreshes and a receiver that holds on to this fragment.
     */
    override fun onDestroyView() {
        context?.let { ctx ->
            permissionChangedReceiver?.let { LocalBroadcastManager.getInstance(ctx).unregisterReceiver(it) }
        }
        permissionChangedReceiver = null
        super.onDestroyView()
    }

    /**
     * groupFilter is not written here, so after a restore it is read from the navigation arguments
     * again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("idConfig", idConfig)
        outState.putString("title", title)
        outState.putString("objects", key)
        super.onSaveInstanceState(outState)
    }
}
