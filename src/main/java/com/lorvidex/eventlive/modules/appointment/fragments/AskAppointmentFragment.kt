/*
 * Lets the signed-in main user pick a time slot and request an appointment with the user named by
 * userId. onCreate resolves userId, and onActivityCreated logs a page view, calls reload and
 * attaches the day-tab listener. reload observes the user and appointment LiveData, and every
 * appointment update runs updateUi. updateUi may leave the screen, or else loads slots from
 * UKConfig, builds one tab per day and selects the earliest upcoming slot. Tab selection and
 * reloadSlot both end in selectDate, which fills the list, and a row's callback opens askRdv,
 * whose confirmation creates the appointment and calls reload again.
 */
package com.lorvidex.eventlive.modules.appointment.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.modules.appointment.objects.UKAppointment
import com.lorvidex.eventlive.modules.appointment.viewmodels.AppointmentViewModel
import com.lorvidex.eventlive.modules.appointment.viewobjects.UKSlot
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.UserViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.horaireFormat
import com.lorvidex.eventlive.utils.hourFormat
import com.lorvidex.eventlive.utils.localizedParam
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.selectTabWithText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AskAppointmentFragment : Fragment() {

    /**
     * Filled by the user LiveData observer and read only by askRdv for the name placeholders;
     * while it is still null, both names become empty strings.
     */
    var user: UKUser? = null
    private lateinit var viewModelUser : UserViewModel

    private lateinit var viewModel : AppointmentViewModel
    var userId: String = ""
    var appointments: List<UKAppointment> = listOf()
    var slots : List<Pair<Date, Date>> = listOf()
    var selectedDate : String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved value wins over the navigation argument, so the userId stored by
        // onSaveInstanceState survives recreation.
        userId = savedInstanceState?.getString("userId") ?: AskAppointmentFragmentArgs.fromBundle(arguments).userId
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_ask_appointment, container, false)
        return root
    }


    /**
     * Set once and never reset, so the day tabs are built from the first slot list that
     * updateTabDate sees; later appointment updates do not rebuild them.
     */
    var tabUpdate : Boolean = false
    fun reload(){
        val userTemp = ViewModelProviders.of(this).get(UserViewModel::class.java)
        userTemp.init(userId)
        val userLive = userTemp.liveData
        // reload runs again after each created appointment, so old observers are removed first to
        // keep exactly one observer on this LiveData.
        userLive.removeObservers(this)
        userLive.observe(this, Observer {
            user = it
        })
        viewModelUser = userTemp


        val temp = ViewModelProviders.of(this).get(AppointmentViewModel::class.java)
        // ViewModelProviders returns the same AppointmentViewModel for this fragment on every
        // call, and init is called again with the same userId.
        temp.init(userId)
        val appointmentsLive = temp.liveData
        appointmentsLive.removeObservers(this)
        appointmentsLive.observe(this, Observer {
            appointments = it
            updateUi()
        })

        viewModel = temp
    }


    /**
     * The label doubles as the tab text and as the grouping key, so onTabSelected parses this same
     * French pattern back into a date.
     */
    fun getDayMonthSlot(slot : Pair<Date, Date>) : String? {
        return SimpleDateFormat("EEEE d MMMM", Locale.FRENCH).format(slot.first)
    }


    fun updateTabDate(){
        if (!tabUpdate) {
            tabUpdate = true
            this.requireView().findViewById<TabLayout>(R.id.tabdate).removeAllTabs()

            val buffer = mutableMapOf<String?, MutableList<Pair<Date, Date>>>()
            for (slot in slots){
                // mutableMapOf keeps insertion order, so tabs follow each day's first appearance
                // in slots: slots Monday 10:00, Tuesday 9:00, Monday 14:00 give two tabs, Monday
                // then Tuesday.
                val key = buffer.getOrPut(getDayMonthSlot(slot)) {mutableListOf()}
                key.add(slot)
            }
            for (key in buffer.keys){
                this.requireView().findViewById<TabLayout>(R.id.tabdate).addTab(this.requireView().findViewById<TabLayout>(R.id.tabdate).newTab().setText(key))
            }
        }

    }


    fun getDateFilter(arrE: List<Pair<Date, Date>>, selectedDate: String?) {}


    fun updateUi(){
        val current = UKConfig.config.appointment
        // With the unique setting on, any loaded appointment that already includes the main user
        // ends the screen; with no main user, the id checked is "".
        if (current?.unique == true){
            for (item in appointments){
                if (item.users.contains(UKUser.mainUser?.id ?: "")) {
                    Toast.makeText(context, localizedStrict("APPOINTMENT_RDV_ALREADY_TAKE", "Un rendez-vous avec cette personne est déjà en cours"), Toast.LENGTH_LONG).show()
                    this.fragmentManager?.popBackStackImmediate()

                    // Returning here skips the slot and tab refresh because the fragment is being
                    // popped.
                    return
                }
            }
        }

        // A missing appointment config keeps the previous slots rather than clearing them.
        slots = UKConfig.config.appointment?.appointement ?: slots
        updateTabDate()
        reloadSlot()
    }
    fun reloadSlot(){
        val date = Date()
        // Earliest upcoming slot, or the first slot when none is upcoming
        var temp : Pair<Date, Date>? = null
        for (slot in slots) {
            // Example: at 12:00 with slots at 09:00, 16:00 and 14:00 the loop keeps 14:00; if
            // every slot is in the past, the first slot in list order is used, not the earliest.
            if (slot.first.compareTo(date) > 0) {
                if (temp == null || temp.first.compareTo(slot.first) > 0) {
                    temp = slot
                }
            }
        }
        temp = temp ?: slots.firstOrNull()

        temp?.let {
            // Selecting the tab can also fire onTabSelected, which reaches selectDate for the same
            // day.
            this.requireView().findViewById<TabLayout>(R.id.tabdate).selectTabWithText(getDayMonthSlot(it))
            selectDate(SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(it.first))
        }
    }

    fun askRdv(slot: Pair<Date, Date>){
        val message = "Voulez-vous demander un rendez vous avec {{FISRTNAME}} {{LASTNAME}} pour le creneau de {{HOURSECONDSTART}} - {{HOURSECONDEND}} ";

        // A missing key or a non-String value both become an empty name instead of failing.
        val firstNameUser = user?.informations?.let { try { it["firstName"] as? String } catch (e: Exception) { null } } ?: ""
        val lastNameUser = user?.informations?.let { try { it["lastName"] as? String } catch (e: Exception) { null } } ?: ""
        val toReplace = mapOf(
            "FISRTNAME" to firstNameUser,
            "LASTNAME" to lastNameUser,
            "HOURSECONDSTART" to hourFormat(slot.first),
            "HOURSECONDEND" to hourFormat(slot.second)
        )

        val builder = AlertDialog.Builder(context)
        builder.setTitle(localizedStrict("ASK_PLANNING_USER_TITLE", "Demande de rendez-vous"))
        builder.setMessage(localizedParam("ASK_PLANNING_USER_MESSAGE", toReplace , message))
        builder.setPositiveButton(localizedStrict("YES", "Oui")) { _, _ ->
            val mainUserId = UKUser.mainUser?.id ?: return@setPositiveButton
            // The appointment always pairs the main user with the viewed user; the callback
            // reloads the data and, when appointments are unique, leaves the screen.
            UKAppointment.create(slot.first, slot.second, listOf(mainUserId, userId)) {

                this.reload()
                val unique = UKConfig.config.appointment?.unique == true
                if (unique) {
                    fragmentManager?.popBackStackImmediate()
                }
            }

        }
        builder.setNegativeButton(localizedStrict("CANCEL", "Annuler")) { _, _ ->
        }

        builder.show()
    }

    fun selectDate(value: String) {
        val dateF = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Keeps only the slots whose start falls on the given yyyy-MM-dd day.
        val arrE = slots.filter { dateF.format(it.first) == value  }


        val map = arrE.map { slot ->
            val et = appointments.filter { horaireFormat(slot.first) == it.horaire }
            UKSlot(slot, et) {
                val haveStep1 = et.filter { it.step == 1 }.isNotEmpty()
                val alreadyGet = et.filter { it.step == 0 && it.users.contains(UKUser.mainUser!!.id ?: "")}.count() > 0
                // A tap does nothing if the slot has any step 1 appointment or a step 0
                // appointment that already includes the main user; otherwise it opens the request
                // dialog.
                if (haveStep1 || alreadyGet){
                } else {
                    askRdv(slot)
                }
            }
        }
        // Replaces the whole list with one UKSlot per slot of the selected day.
        this.requireView().findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(map)


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        UKStats.sendStats("SHOW_PAGE", "ask_rdv_user", this.userId)
        // reload has to come before the listener is attached, but tabs only appear once
        // appointment data reaches updateUi.
        reload()

        this.requireView().findViewById<TabLayout>(R.id.tabdate).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Reads the text of the currently selected tab rather than using the tab argument.
                val selected =   this@AskAppointmentFragment.requireView().findViewById<TabLayout>(R.id.tabdate).getTabAt( this@AskAppointmentFragment.requireView().findViewById<TabLayout>(R.id.tabdate).selectedTabPosition)?.text


                selected?.let {
                    val date = SimpleDateFormat("EEEE d MMMM", Locale.FRENCH).parse(it.toString())
                    // The tab text holds no year, so the parsed date gets the parser's default
                    // year. It is replaced with the year of the slot that has this label before
                    // being formatted for selectDate.
                    val label = it.toString()
                    date.year = (slots.firstOrNull { slot -> getDayMonthSlot(slot) == label } ?: slots.first()).first.year

                    val filter = SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(date)

                    selectDate(filter)

                }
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
        // Stored so that onCreate can restore userId from saved state on recreation.
        outState.putString("userId", userId)
        super.onSaveInstanceState(outState)
    }

}
