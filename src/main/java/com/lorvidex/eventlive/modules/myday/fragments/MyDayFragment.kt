/*
 * Shows one day of the user's agenda: that day's events and appointments in one list, with one tab
 * for each calendar day of the configured appointment slots. reload observes appointments and
 * events from two view models. Each delivery stores its list and runs updateUi, which rebuilds the
 * tabs from the slots and moves to the day of the next upcoming slot through reloadSlot and
 * selectDate. A tab tap goes through the listener added in onActivityCreated, which turns the
 * French label back into a yyyy-MM-dd key for selectDate. idConfig only picks the page title.
 */
package com.lorvidex.eventlive.modules.myday.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment
import com.lorvidex.eventlive.modules.appointment.viewmodels.AppointmentViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventMyDayThumbnail
import com.lorvidex.eventlive.modules.myday.viewobjects.AppointmentMyDayThumbnail
import com.lorvidex.eventlive.modules.myevent.viewmodels.MyEventViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.selectTabWithText
import androidx.navigation.Navigation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyDayFragment : Fragment() {
    /**
     * Start and end of each appointment slot, copied from the config in updateUi; the tabs and the
     * default day come from the start dates.
     */
    var slots: List<Pair<Date, Date>> = listOf()
    /**
     * Latest list from AppointmentViewModel; in this code step 0 is a request, step 1 is
     * validated, and step 2 is a request that clashed with a validated one.
     */
    var appointments: List<UKAppointment> = listOf()
    /**
     * Latest list from MyEventViewModel, filtered per day by dateBegin in selectDate.
     */
    var events: List<UKEvent> = listOf()
    var tabUpdate = false
    var selectedDate = ""

    private lateinit var  idConfig : String
    private var viewModel : AppointmentViewModel? = null
    private var myEventViewModel : MyEventViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_my_day, container, false)
    }
    fun reload() {

        // ViewModelProviders.of(this) is scoped to this fragment, so each reload gets the same
        // view model and live data again.
        val vModel = ViewModelProviders.of(this).get(AppointmentViewModel::class.java)
        vModel.init(UKUser.getMainUser()?.id ?: "")
        val lData = vModel.liveData
        // Removing this fragment's earlier observers stops repeated reloads from handling each
        // delivery several times.
        lData.removeObservers(this)
        lData.observe(this, Observer<List<UKAppointment>> { it ->

            this.appointments = it
            // Requests (step 0) that clash with an already validated appointment (step 1) are set to step 2
            val alreadyValidated = this.appointments.filter{it.step == 1}
            // Example: a validated appointment and a request on the same day with the same
            // hourBegin; the request becomes step 2, is saved, and its save callback runs reload
            // again, after which selectDate hides it.
            this.appointments.filter { it.step == 0 }.forEach { requested ->

                if ( alreadyValidated.filter { otherApmt -> otherApmt.day == requested.day && otherApmt.hourBegin == requested.hourBegin }.isNotEmpty()){
                    requested.step = 2
                    // Each clashing request is saved separately and each callback calls reload, so
                    // one delivery can lead to several reloads.
                    requested.obj.save {
                        this.reload()
                    }
                }
            }

            this.updateUi()

        })
        viewModel = vModel

        val module = UKConfig.Companion.Module()
        val vMyEvent = ViewModelProviders.of(this).get(MyEventViewModel::class.java)
        // The observer is attached before refreshData is called at the end, so the refreshed list
        // reaches it.
        val eventData = vMyEvent.getLiveData(module)
        eventData.removeObservers(this)
        eventData.observe(this, Observer<List<UKEvent>> {
            this.events = it
            this.updateUi()

        })
        vMyEvent.refreshData(module)

        myEventViewModel = vMyEvent

    }

    fun getDayMonthSlot(slot: Pair<Date, Date>): String? {

        // The same French day-and-month string is the tab text, the grouping key, the lookup in
        // reloadSlot and the parse pattern in the tab listener, so all four must use one pattern.
        return SimpleDateFormat("EEEE d MMMM", Locale.FRENCH).format(slot.first)
    }

    fun updateTabDate() {

        // The tabs are cleared first because updateUi runs on every appointment or event delivery.
        this.requireView().findViewById<TabLayout>(R.id.tabdate).removeAllTabs()
        // groupBy keeps first-seen order, so the tabs follow the order of the slots list and
        // several slots on one day give a single tab.
        val slotsByDate = this.slots.groupBy { getDayMonthSlot(it) }
        for (date in slotsByDate.keys) {
            this.requireView().findViewById<TabLayout>(R.id.tabdate).addTab(this.requireView().findViewById<TabLayout>(R.id.tabdate).newTab().setText(date))
        }

    }

    fun updateUi() {

        val cal = UKConfig.getConfig().appointment

        // When the config has no appointment slots, the previous slots are kept.
        cal?.appointement?.let {
            this.slots = it
        }
        this.updateTabDate()

        // Because this runs after every data update, the chosen day goes back to the upcoming one
        // whenever either list changes.
        this.reloadSlot()

    }

    fun reloadSlot() {
        val date = Date()
        // Picks the earliest slot that starts after now; when every slot is already past, falls
        // back to the first slot in the list; with no slots there is nothing to select.
        val selectedSlot = slots.filter { it.first > date }.minByOrNull { it.first } ?: slots.firstOrNull() ?: return

        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH)
        val selectedDate = formatter.format(selectedSlot.first)

        requireView().findViewById<TabLayout>(R.id.tabdate).selectTabWithText(getDayMonthSlot(selectedSlot))
        this.selectDate(selectedDate)
    }

    fun selectDate(date: String) {
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // Dates are compared as yyyy-MM-dd strings, so the time of day is ignored.
        val filteredSlots = slots.filter { formatter.format(it.first) == date }
        val filteredEvents = events.filter { formatter.format(it.dateBegin) == date }
        // Clashing requests at step 2 are left out of the list.
        val filteredAppointments = this.appointments.filter{ formatter.format(it.start) == date  && it.step != 2 }

        // Events come before appointments in the list. Tapping an event opens its detail page and
        // tapping an appointment opens the other user's profile. The third argument lets an
        // appointment thumbnail start a full reload.
        this.requireView().findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(filteredEvents.map{UkEventMyDayThumbnail(it, View.OnClickListener { view ->
            Navigation.findNavController(view).navigate(R.id.action_global_eventDetailFragment, bundleOf("eventId" to it.obj.id))

        })} + filteredAppointments.map{AppointmentMyDayThumbnail(it, View.OnClickListener { view ->
            Navigation.findNavController(view).navigate(R.id.action_global_userFragment, bundleOf("userId" to it.otherUser))

        }, {this.reload()})} )


    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        UKStats.sendStats("SHOW_PAGE", "my_day", "")

        // A newly created fragment reads idConfig from its navigation arguments; a recreated one
        // reads the value stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            val args = MyDayFragmentArgs.fromBundle(requireArguments())
            idConfig = args.idConfig

        } else {
            idConfig = savedInstanceState.getString("idConfig") ?: ""
        }


        this.reload()
        val config = UKConfig.getConfig().getModuleUd(idConfig)
        this.requireView().findViewById<CustomTextView>(R.id.title_text).text = config?.titleValue


        this.requireView().findViewById<TabLayout>(R.id.tabdate).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The label is read from the TabLayout's selected position, not from the tab
                // argument.
                val date = this@MyDayFragment.requireView().findViewById<TabLayout>(R.id.tabdate).getTabAt(this@MyDayFragment.requireView().findViewById<TabLayout>(R.id.tabdate).selectedTabPosition)?.text
                date?.let{

                    // The tab label has no year; take it from the slot the label was made from
                    val d = SimpleDateFormat("EEEE d MMMM", Locale.FRENCH).parse(it.toString())
                    // The parsed label carries no year, so it would land in 1970 without this; the
                    // year comes from the slot whose label matches the tab.
                    d.year = (slots.firstOrNull { s -> getDayMonthSlot(s) == it.toString() } ?: slots.first()).first.year
                    // This matches the key format built in reloadSlot, so selectDate filters the
                    // same way whether the day comes from a tab tap or from the default choice.
                    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH)
                    val selectedDate = formatter.format(d)

                    this@MyDayFragment.selectDate(selectedDate)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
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

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored so that the restore branch in onActivityCreated can find it after the fragment is
        // recreated.
        outState.putString("idConfig", idConfig)

        super.onSaveInstanceState(outState)
    }

    fun getDateFilter(arrE: List<Pair<Date, Date>>, selectedDate: String?) {


    }

}
