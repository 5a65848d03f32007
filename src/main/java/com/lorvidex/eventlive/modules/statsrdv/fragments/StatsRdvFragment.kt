/*
 * Shows the current user's appointments for one day, picked from a row of date tabs. reload()
 * observes two fragment-scoped ViewModels, one for appointments and one for events, and each
 * emission runs updateUi(). updateUi() takes the slot list from UKConfig, rebuilds one tab per
 * distinct day label, moves to the earliest upcoming slot, and hands its "yyyy-MM-dd" key to
 * selectDate(). selectDate() fills the list with a count header followed by thumbnails. idConfig
 * is assigned in onActivityCreated and written back out in onSaveInstanceState.
 */
package com.lorvidex.eventlive.modules.statsrdv.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.google.android.material.tabs.TabLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment
import com.lorvidex.eventlive.modules.appointment.viewmodels.AppointmentStatsViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.myevent.viewmodels.MyEventViewModel
import com.lorvidex.eventlive.modules.statsrdv.viewobjects.RdvStatsNumberThumbnail
import com.lorvidex.eventlive.modules.statsrdv.viewobjects.RdvThumbnail
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.selectTabWithText

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StatsRdvFragment : Fragment() {

    private var viewModel: AppointmentStatsViewModel? = null
    private var myEventViewModel: MyEventViewModel? = null
    private lateinit var idConfig: String

    var tabUpdate = false


    /**
     * The full appointment list and its three subsets are replaced on each emission in reload():
     * step 1 goes to accepter, step 0 to wait, and step 2 to refuser.
     */
    var appointments = listOf<UKAppointment>()
    var accepter = listOf<UKAppointment>()

    var refuser = listOf<UKAppointment>()
    var wait = listOf<UKAppointment>()

    var events = listOf<UKEvent>()


    /**
     * Only the start of each pair (first) is read in this class, for day labels, day keys and
     * choosing the upcoming slot.
     */
    var slots = listOf<Pair<Date, Date>>()

    var selectedDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_day, container, false)
        return view
    }

    /**
     * Also passed as the callback of every thumbnail, so it can run many times. Removing observers
     * before observing keeps repeated calls from stacking duplicate observers on the same
     * LiveData. The user id falls back to "" when there is no main user.
     */
    fun reload() {
        val localViewModel = ViewModelProviders.of(this).get(AppointmentStatsViewModel::class.java)

        val mainUser = UKUser.getMainUser()
        val userId = mainUser?.id ?: ""
        localViewModel.init(userId)
        val liveData = localViewModel.liveData
        liveData.removeObservers(this)

        liveData.observe(this, Observer {
            appointments = it
            accepter = appointments.filter { it.step == 1 }
            wait = appointments.filter { it.step == 0 }
            refuser = appointments.filter { it.step == 2 }
            updateUi()
        })

        viewModel = localViewModel

        // The same Module key is used both to read the events LiveData and to trigger its refresh.
        val module = UKConfig.Companion.Module()
        val myeventViewModel = ViewModelProviders.of(this).get(MyEventViewModel::class.java)
        val myEvent = myeventViewModel.getLiveData(key = module)
        myEvent.removeObservers(this)
        myEvent.observe(this, Observer {
            events = it
            updateUi()
        })
        myeventViewModel.refreshData(key = module)
        myEventViewModel = myeventViewModel
    }

    /**
     * The label holds the French weekday name, the day number and the month name, with no year.
     * Slots on the same day and month in different years therefore share a label.
     */
    fun getDayMonthSlot(slot: Pair<Date, Date>): String? {
        return SimpleDateFormat("EEEE d MMMM", Locale.FRENCH).format(slot.first)
    }

    fun getDateFilter(arrE:List<Pair<Date, Date>>,selectedDate:String?){
    }

    /**
     * groupBy keeps keys in the order they first appear, so tabs follow slot order. Several slots
     * on one day give a single tab.
     */
    fun updateTabDate() {
        requireView().findViewById<TabLayout>(R.id.tabdate).removeAllTabs()
        var slotfilter = slots.groupBy { slot -> getDayMonthSlot(slot) }


        for (s in slotfilter.keys) {


            requireView().findViewById<TabLayout>(R.id.tabdate)
                    .addTab(requireView().findViewById<TabLayout>(R.id.tabdate).newTab().setText(s))
        }
    }

    /**
     * If the config has no appointment module or no slot list, the previous slots are kept.
     */
    fun updateUi() {
        val module = UKConfig.config.appointment
        module?.appointement?.let { slots = it }
        updateTabDate()
        reloadSlot()
    }

    /**
     * The loop keeps a future slot only if it starts earlier than the current pick. For future
     * slots at 10:00 and then 09:00, 10:00 is taken first and then replaced by 09:00; of two equal
     * starts, the first one is kept. With an empty slot list the method returns without selecting
     * anything.
     */
    fun reloadSlot() {
        val now = Date()
        // Earliest upcoming slot, or the first slot if none is in the future
        var miniDate: Pair<Date, Date>? = null
        for(e in slots){
            if(e.first.compareTo(now)>0){
                miniDate?.let { if( it.first <= e.first) it else null } ?: run { miniDate = e }
            }
        }
        miniDate = miniDate ?: slots.firstOrNull()
        val next = miniDate ?: return

        requireView().findViewById<TabLayout>(R.id.tabdate).selectTabWithText(getDayMonthSlot(next))

        val i = SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(next.first)
        selectDate(i)
    }

    fun selectDate(date: String) {
        // Matching compares day strings in the default time zone, so all times of day on that date
        // are included.
        var slotfilter = slots.filter { s -> SimpleDateFormat("yyyy-MM-dd", Locale.US).format(s.first) == date }
        var accepterfilter = accepter.filter { s -> SimpleDateFormat("yyyy-MM-dd", Locale.US).format(s.start) == date }.sortedBy { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.start) }
        var waitfilter = wait.filter { s -> SimpleDateFormat("yyyy-MM-dd", Locale.US).format(s.start) == date }.sortedBy { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.start) }
        var refuserfilter = refuser.filter { s -> SimpleDateFormat("yyyy-MM-dd", Locale.US).format(s.start) == date }.sortedBy { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.start) }


        // Tapping a thumbnail opens the profile of the user who made the request (userAsk).
        val accepterTh = accepterfilter.map {
            RdvThumbnail(it, View.OnClickListener { v ->
                Navigation.findNavController(v).navigate(R.id.action_global_userFragment, bundleOf("userId" to it.userAsk))
            }, callback = { reload() })
        }
        val waitTh = waitfilter.map {
            RdvThumbnail(it, View.OnClickListener { v ->
                Navigation.findNavController(v).navigate(R.id.action_global_userFragment, bundleOf("userId" to it.userAsk))
            }, callback = { reload() })
        }
        // Refused thumbnails get a second listener that opens the responding user (userRespond).
        val refuserTh = refuserfilter.map {
            RdvThumbnail(it, View.OnClickListener { v ->
                Navigation.findNavController(v).navigate(R.id.action_global_userFragment, bundleOf("userId" to it.userAsk))
            }, View.OnClickListener { v ->
                Navigation.findNavController(v).navigate(R.id.action_global_userFragment, bundleOf("userId" to it.userRespond))
            }, callback = { reload() })
        }

        // A single header built from the three filtered lists comes first, followed by the
        // accepted, waiting and refused thumbnails in that order.
        val re = listOf(RdvStatsNumberThumbnail(accepterfilter, waitfilter, refuserfilter))

        requireView().findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(re + accepterTh + waitTh + refuserTh)


    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        UKStats.sendStats("SHOW_PAGE", "my_day", "")
        // On first creation the value comes from the navigation arguments. After recreation it
        // comes from the saved bundle, or "" if that key is missing.
        idConfig = if (savedInstanceState == null) StatsRdvFragmentArgs.fromBundle(arguments!!).idConfig else savedInstanceState.getString("idConfig") ?: ""

        // Data loading starts before the tab listener below is registered.
        reload()
        val mod = UKConfig.config.getModuleUd(idConfig)
        requireView().findViewById<CustomTextView>(R.id.title_text).text = mod?.titleValue
        requireView().findViewById<TabLayout>(R.id.tabdate).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                val filterDate = requireView().findViewById<TabLayout>(R.id.tabdate).getTabAt(requireView().findViewById<TabLayout>(R.id.tabdate).getSelectedTabPosition())?.text ?: return

                // The label is parsed back into a Date, which comes out without a real year; the
                // next line corrects the year.
                val date = SimpleDateFormat("EEEE d MMMM", Locale.FRENCH).parse(filterDate.toString())
                // The tab label carries no year, so take it from the slot with that label
                date.year = (slots.firstOrNull { getDayMonthSlot(it) == filterDate.toString() } ?: slots.first()).first.year
                val i = SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(date)
                selectDate(i)
            }
        })


    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * Saving idConfig lets onActivityCreated restore it after recreation instead of reading the
     * arguments again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("idConfig", idConfig)
        super.onSaveInstanceState(outState)
    }
}
