/*
 * Shows one agenda entry, chosen by the id read in onCreate, and lets the main user join, leave or
 * share it. Once the view exists, onActivityCreated loads every agenda from CapIndustrieService,
 * keeps the one whose id_article matches id, and setWithArticle fills the header, image and
 * description, stores the entry and calls reloadLinks. reloadLinks fetches the attendance links
 * into links, and updateLinks turns them into the title, the speakers row built by setUsers and
 * the join button's label. joinAction flips or creates the main user's link and calls reloadLinks
 * after saving, so the screen is redrawn from freshly fetched links. The join and share buttons do
 * nothing until agenda has been set.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieAgendaObject
import com.lorvidex.eventlive.applications.capindustrie.modules.objects.CapIndustrieLink
import com.lorvidex.eventlive.applications.capindustrie.modules.services.CapIndustrieService
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.DeepLink
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.setCrop
import com.lorvidex.eventlive.viewobjects.HorizontalList
import java.text.SimpleDateFormat
import java.util.Locale

class CapIndustrieAgendaFragment : Fragment() {

    /**
     * Receives this fragment so that each thumbnail it builds can open a user page through
     * navigateToUserPage.
     */
    private val createHomeUserListView = CreateHomeUserListView(this)
    /**
     * Replaced as a whole by each reloadLinks callback; updateLinks and joinAction both read it.
     */
    private var links: List<CapIndustrieLink> = emptyList()
    /**
     * Stays null until setWithArticle runs, which is why both button handlers check it before
     * acting.
     */
    private var agenda: CapIndustrieAgendaObject? = null

    /**
     * The article id to display; it is compared against each agenda's id_article.
     */
    var id: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved "id" takes priority; otherwise the value comes from the navigation arguments.
        id = savedInstanceState?.getString("id") ?: CapIndustrieAgendaFragmentArgs.fromBundle(arguments).id;

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zz_fragment_cap_industrie_agenda, container, false)
    }

    /**
     * Needs a live view because every step calls requireView; the caller in onActivityCreated
     * checks that view is not null first.
     */
    fun setWithArticle(agenda: CapIndustrieAgendaObject) {
        this.agenda = agenda
        requireView().findViewById<TextView>(R.id.titre_agenda).text = agenda.titre
        requireView().findViewById<TextView>(R.id.date_agenda).text = getDate(agenda)
        requireView().findViewById<TextView>(R.id.hour_agenda).text = agenda.surtitre
        // Falls back to the default image when the logo is missing or cannot be shown
        try {
            val uri = Uri.parse(getPicture(agenda))
            requireView().findViewById<ImageView>(R.id.image_agenda).setCrop(uri.toString())
        } catch (e: Exception) {
            val uri = Uri.parse("https://www.events-portal.example/IMG/utiles/article_no_logo.jpg")
            requireView().findViewById<ImageView>(R.id.image_agenda).setCrop(uri.toString())
        }
        // A null or empty ps both show the placeholder text; any other value is rendered as HTML.
        agenda.ps?.let {
            if (it.length == 0) {
                requireView().findViewById<TextView>(R.id.description_agenda).text = "Plus d'infos à venir"
            } else {
                requireView().findViewById<TextView>(R.id.description_agenda).text = Html.fromHtml(it)
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.description_agenda).text = "Plus d'infos à venir"
        }
        agenda.let { reloadLinks(it) }
    }

    /**
     * Does nothing when id_article is null. The callback may arrive after the view is gone, so
     * links is still stored but updateLinks only runs while a view exists.
     */
    fun reloadLinks(agenda: CapIndustrieAgendaObject) {
        agenda.id_article?.let {
            CapIndustrieLink.getAll(it) { links ->
                this.links = links
                if (view != null) updateLinks()
            }
        }
    }

    fun navigateToUserPage(view: View, id: String) {
        Navigation.findNavController(view).navigate(R.id.action_global_userFragment, bundleOf("userId" to id))
    }

    /**
     * Builds a single HorizontalList for the given user ids. The inline list and the full page
     * opened by tapping it both initialise UsersByIdsViewModel with the same ids, and
     * UserCardsMapper renders that full page.
     */
    fun setUsers(users: List<String>) {
        val userList = HorizontalList(
                "",
                null,
                UsersByIdsViewModel::class.java,
                createHomeUserListView,
                UKConfig.config.mainColor ?: Color.BLACK,
                View.OnClickListener {
                    GenericFragment.navigate(it.findNavController(), "", "", UsersByIdsViewModel::class.java, UserCardsMapper, null) {
                        it.init(users)
                    }
                },

                {
                    (it as UsersByIdsViewModel).init(users)
                }
        )

        // Each call replaces the list's contents, so repeated reloads do not stack rows.
        requireView().findViewById<CustomRecyclerView>(R.id.intervenants_list).setViewObjects(listOf(userList))
    }


    /**
     * Runs only while a context is attached. A missing id_article becomes an empty id in the link,
     * and the share chooser opens only once the deep link URL comes back.
     */
    fun shareAction(agenda: CapIndustrieAgendaObject) {
        context?.let {
            DeepLink.generateCustom("cet evenement pourrait t'interesser", "CIAgenda", agenda.id_article ?: "", "", true, it) { url ->
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, url)
                    type = "text/plain"
                }

                val shareIntent = Intent.createChooser(sendIntent, "Partager")
                startActivity(shareIntent)
            }
        }
    }

    /**
     * Runs only when the main user has an id. State "1" counts as present. The title is set in
     * order, so a later case overwrites an earlier one: the default, then no one present, then the
     * current user being the only one present.
     */
    fun updateLinks() {
        UKUser.mainUser.id?.let {
            var userAlrWent = false
            requireView().findViewById<TextView>(R.id.state_title).text = "Ils seront present"
            if (links.filter { it.state == "1" }.size == 0) {
                requireView().findViewById<TextView>(R.id.state_title).text = "Soyez le premier à confirmer votre présence"
            }
            var userIds = listOf<String>()

            // Only users whose link state is "1" are shown as speakers.
            setUsers(links.filter { it.state == "1" }.map { it.user })
            links.forEach {
                if (it.user == UKUser.mainUser.id && it.state == "1") {
                    // Example: with links [main user "1", other "0"] exactly one link is present,
                    // so the title reads "Vous êtes le seul présent" and the button reads "Se
                    // desinscrire".
                    if (links.filter { it.state == "1" }.size == 1) {
                        requireView().findViewById<TextView>(R.id.state_title).text = "Vous êtes le seul présent"
                    }
                    userAlrWent = true
                }

                if (it.state == "1") {

                }
            }

            // Enables the join button once links have been applied for a known main user.
            requireView().findViewById<Button>(R.id.join_agenda).isEnabled = true
            if (!userAlrWent) {
                requireView().findViewById<Button>(R.id.join_agenda).text = "Rejoindre"
            } else {
                requireView().findViewById<Button>(R.id.join_agenda).text = "Se desinscrire"
            }
        }
    }

    /**
     * Uses the last link in the list that belongs to the main user. Example: if that link has
     * state "0" it is saved as "1", if it has "1" it is saved as "0", and if there is no link a
     * new one is created. Each branch calls reloadLinks when it finishes, so the view shows the
     * server state.
     */
    fun joinAction(agenda: CapIndustrieAgendaObject) {
        UKUser.mainUser.id?.let {
            var link: CapIndustrieLink? = null
            var userAlrWent = false
            links.forEach {
                if (it.user == UKUser.mainUser.id) {
                    link = it;
                    if (it.state == "1") {
                        userAlrWent = true
                    }
                }
            }
            if (link != null) {
                if (!userAlrWent) { // Not user went
                    link!!.setState("1")
                    link!!.obj.save { reloadLinks(agenda) }
                } else { // User went
                    link!!.setState("0")
                    link!!.obj.save { reloadLinks(agenda) }
                }
            } else {
                if (!userAlrWent) { //first
                    // Creating a link requires a non-null id_article and a non-null main user id.
                    CapIndustrieLink.create(agenda.id_article!!, UKUser.mainUser.id!!) { reloadLinks(agenda) }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fun handleErrorAgenda(throwable: Throwable) {
            Log.d("ERROR", "ERROROROROR")
        }
        // A null list or no matching id leaves the screen unfilled and agenda null. A result that
        // arrives after the view is destroyed is ignored.
        CapIndustrieService.getAllAgenda(
                { agendas ->
                    agendas?.firstOrNull { it.id_article == id }?.let {
                        if (view != null) setWithArticle(it)
                    }
                }, ::handleErrorAgenda
        )


        requireView().findViewById<Button>(R.id.join_agenda).setOnClickListener {
            agenda?.let { joinAction(it) }
        }
        requireView().findViewById<Button>(R.id.share_agenda).setOnClickListener {
            agenda?.let { shareAction(it) }
        }
        // Config colours are applied only when present; otherwise the buttons keep the colours set
        // in the layout.
        UKConfig.config.mainColor?.let {
            requireView().findViewById<Button>(R.id.join_agenda).setBackgroundColor(it)
            requireView().findViewById<Button>(R.id.share_agenda).setBackgroundColor(it)
        }
        UKConfig.config.colorOverMainColor?.let {
            requireView().findViewById<Button>(R.id.join_agenda).setTextColor(it)
            requireView().findViewById<Button>(R.id.share_agenda).setTextColor(it)
        }

    }

    /**
     * Returns null for a null or empty logo; otherwise returns the logo name appended to the fixed
     * image base URL.
     */
    fun getPicture(agenda: CapIndustrieAgendaObject): String? {
        if (agenda.logo == null) return null
        if (agenda.logo!!.length == 0) return null;

        return "https://www.events-portal.example/IMG/logo/" + agenda.logo
    }

    /**
     * Removes every character except ASCII letters, digits and spaces from descriptif. A null
     * descriptif counts as "00", and a result that ends up empty gives "". Example: descriptif
     * "10h-12h" with soustitre "Salle A" gives "10h12h : Salle A", and a null soustitre gives
     * "00".
     */
    fun getHour(agenda: CapIndustrieAgendaObject): String {
        var code = agenda.descriptif?.replace("[^A-Za-z0-9 ]".toRegex(), "") ?: "00"
        if (code.length == 0) {
            return ""
        }
        return "$code : ${agenda.soustitre ?: "00"}"
    }

    /**
     * Formats the parsed start date as a French weekday name, day number and month name, then
     * appends " | " and getHour's text; dateFin does not change the output.
     */
    fun getDate(agenda: CapIndustrieAgendaObject): String {
        val sdf = SimpleDateFormat("EEEE d MMMM", Locale.FRENCH)
        var date1 = CapIndustrieAgendaObject.parseDate(agenda.date ?: "");
        if (date1 != null) {
            var date2 = CapIndustrieAgendaObject.parseDate(agenda.dateFin ?: "");
            return sdf.format(date1) + " | " + getHour(agenda);
        }
        return try {
            sdf.format(date1) + " | " + getHour(agenda);
        } catch (error: Exception) {
            ""
        }
    }
}
