/*
 * Shows one event's detail screen. The event id comes from saved state or from the navigation
 * arguments, and a view model loads the event; each emission from either of its two live-data
 * streams rebuilds the screen through updateUi and initFavorite. Fixed styling from the app config
 * is applied once in onActivityCreated, before any data arrives. updateUi then sets the texts, the
 * button visibility and the participant, intervenant, moderateur and photo lists, and it ends with
 * setDate. The map callback, the calendar intent, the channel lookup and the lazy click listeners
 * all read the shared event field, so they act on the most recent emission.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.findNavController

import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageListActivity
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.PhotoWall.fragments.UkPictureListFragment
import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture
import com.lorvidex.eventlive.modules.PhotoWall.viewmodels.UkPicturesEventViewModel
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewmodels.OneEventViewModel
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.modules.qrcode.activities.QRScannerActivity
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.services.BranchService
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedParam
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.set
import com.lorvidex.eventlive.viewobjects.GenericThumbnail
import com.lorvidex.eventlive.viewobjects.HorizontalList

import kotlinx.android.synthetic.main.fragment_event_detail.view.*

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import org.json.JSONObject

@Suppress("DEPRECATION")
class EventDetailFragment : Fragment(), OnMapReadyCallback {

	/**
	 * Holds the last event emitted by the view model. It is null until the first emission, so the
	 * members that read it use safe calls and fall back to empty strings.
	 */
	var event: UKEvent? = null
	/**
	 * Serves as the key for the favorite lookup, the stats call, the view-model init and the
	 * write-back of a new channel id.
	 */
	var eventId: String = ""
	/**
	 * Assigned at the end of onActivityCreated, after both observers have been registered.
	 */
	var viewModel: OneEventViewModel? = null
	/**
	 * Holds the stored favorite whose id equals eventId, or null. Its presence alone decides the
	 * button style in reloadButtonStyle.
	 */
	var currentFavorite: UKFavorite? = null;

	/**
	 * Geocodes the event's place text, asking for up to five candidates, and uses only the first.
	 * It then shows the map, zooms to level 15 and adds a marker titled with the event title. If
	 * geocoding throws or finds nothing, the map view is hidden. The geocoder call runs
	 * synchronously inside this callback.
	 */
	override fun onMapReady(map: GoogleMap?) {
		if (map != null) {
			map.mapType = GoogleMap.MAP_TYPE_NORMAL
			// Returns before requireActivity is reached, because that call throws when the
			// fragment is not attached to an activity.
			if (this.activity == null)
				return

			MapsInitializer.initialize(this.requireActivity())
			var geoCoder = Geocoder(this.context)
			var addressList: List<Address>? = null

			// Any exception, such as an IOException when no geocoding backend is reachable, is
			// printed and leaves addressList null, so the map is hidden below.
			try {
				addressList = geoCoder.getFromLocationName(this.event?.getLieu(), 5)
			}
			catch (e: Exception) {
				e.printStackTrace()
			}

			if (!addressList.isNullOrEmpty()) {
				val address = addressList!![0]
				val latitude = address.latitude
				val mapView = requireView().map_view
				mapView.visibility = View.VISIBLE
				val longitude = address.longitude
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 15f))
				val pos = MarkerOptions().position(LatLng(latitude, longitude))
				map.addMarker(pos.title(this.event?.getTitle() ?: ""))
			}
			else {
				val mapView = requireView().map_view
				mapView.visibility = View.GONE
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Saved state is checked first, so after recreation the id written by onSaveInstanceState
		// wins over the original navigation arguments.
		this.eventId = savedInstanceState?.getString("eventId") ?: EventDetailFragmentArgs.fromBundle(this.arguments).getEventId()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_event_detail, container, false)
	}

	/**
	 * Passes the event's channel id to the callback. This happens at once when the event already
	 * has a non-empty one. Otherwise it happens asynchronously, after a channel named after the
	 * event is created and its id is written back to the event object. If channel creation yields
	 * null, the callback never runs, so goToChannel does not navigate. Example: channelId "" leads
	 * to createChannel, which returns a channel with id "c1"; the event is updated with channelId
	 * "c1", and then callback("c1") runs.
	 */
	fun getEventChannelId(callback: (String) -> Unit ) {
		if (this.event?.getChannelId()?.isNotEmpty() == true) {
			callback(this.event?.getChannelId()!!)
		}
		else {
			val event = this.event?.getTitle() ?: ""
			val eventId = this.event?.obj?.id ?: ""
			val data = mapOf("title" to event, "eventId" to eventId)
            UKChannelService.createChannel(JSONObject(data), false, { channel ->
				if (channel != null) {
					// The empty callback ignores the result of the update, so the caller receives
					// the new id without waiting for the write-back to finish.
					UKObjectService.updateObject(this.event?.type ?: "", this.eventId, JSONObject(mapOf("channelId" to (channel.id ?: ""))), { })
					callback(channel.id ?: "")
				}
			})
		}
	}

	/**
	 * Navigation waits for the id, which may only arrive after a network round trip.
	 */
	private fun goToChannel(nav: NavController) {
		this.getEventChannelId { channelId ->
			nav.navigate(R.id.action_global_channelFragment, bundleOf("channelId" to channelId))
		}
	}

	/**
	 * Replaces the event_date text with a localized phrase, and only when both dates exist;
	 * otherwise the start text set by updateUi stays. When the formatted days match, the day
	 * appears once with both hours, as in "le D, de H1 à H2". When they differ, both parts are
	 * combined, as in "le D1 à H1, jusqu'au D2 à H2.".
	 */
	fun setDate() {
		val dateBegin = this.event?.getDateBegin()
		val dateEnd = this.event?.getDateEnd()

		if(dateBegin != null && dateEnd != null) {
			// The suffixes are crossed: dateBegin2 and dateEnd3 are the formatted days, while
			// dateBegin3 and dateEnd2 are the hours. The same-day test compares the two day
			// strings.
			val dateBegin2 = UKEvent.newFormat(dateBegin)
			val dateBegin3 = UKEvent.getHour(dateBegin)
			val dateEnd2 = UKEvent.getHour(dateEnd)
			val dateEnd3 = UKEvent.newFormat(dateEnd)
			var end: String = localizedParam("EVENT_DATE_START", mapOf("START" to dateBegin2, "END" to dateBegin3), "{{START}} à {{END}}")
			var end2: String = " ${localizedStrict("EVENT_DATE_UNTIL", "jusqu'au")} ${localizedParam("EVENT_DATE_START", mapOf("START" to dateEnd3, "END" to dateEnd2), "{{START}} à {{END}}")}."
			if (dateEnd3 == dateBegin2)  {
				requireView().event_date.text = localizedParam("EVENT_DATE_MULTIPLE", mapOf("START" to dateBegin2, "END" to "", "HOURSTART" to dateBegin3, "HOUREND" to dateEnd2), "le {{START}}{{END}}, de {{HOURSTART}} à {{HOUREND}}")
			}
			else {
				requireView().event_date.text = localizedParam("EVENT_DATE_ONE", mapOf("START" to end, "END" to end2), "le {{START}}, {{END}}")
			}
		}
	}

	/**
	 * Opens the system calendar's insert screen, prefilled with title, description, location and
	 * begin and end times in milliseconds. A missing date falls back to the current time, so an
	 * event with no dates yields a zero-length entry at the present moment.
	 */
	private fun addCalendar() {
		var dateBegin = Calendar.getInstance()
		dateBegin.time = this.event?.getDateBegin() ?: Date()
		var dateEnding = Calendar.getInstance()
		dateEnding.time = this.event?.getDateEnd() ?: Date()
		Log.d("Date begin ", this.event?.getDateBegin().toString())
		Log.d("Date begin ", this.event?.getDateEnd().toString())
		val intent = Intent(Intent.ACTION_INSERT)
				.setData(CalendarContract.Events.CONTENT_URI)
				.putExtra("calendar_timezone", TimeZone.getTimeZone("Europe/Paris"))
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dateBegin.timeInMillis)
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dateEnding.timeInMillis)
				.putExtra(CalendarContract.Events.TITLE, this.event?.getTitle() ?: "")
				.putExtra(CalendarContract.Events.DESCRIPTION, this.event?.getDescript() ?: "")
				.putExtra(CalendarContract.Events.DURATION, "P4H")
				.putExtra(CalendarContract.Events.EVENT_LOCATION, this.event?.getLieu() ?: "")
		startActivity(intent)
	}

	/**
	 * Reads only currentFavorite, so callers must update that field before calling. A favorite
	 * shows yellow at full opacity; a non-favorite shows black at 0.7 opacity.
	 */
	fun reloadButtonStyle() {
		if (currentFavorite != null) {
			requireView().favorite_btn.setColorFilter(Color.YELLOW)
			requireView().favorite_btn.alpha = 1.0F
		}
		else {
			requireView().favorite_btn.setColorFilter(Color.BLACK)
			requireView().favorite_btn.alpha = 0.7F
		}
	}

	/**
	 * Picks the first stored favorite whose id equals eventId, restyles the button and installs a
	 * new click listener. It runs on every live-data emission, so the listener is replaced each
	 * time.
	 */
	fun initFavorite() {
		currentFavorite = UKFavorite.getAll().firstOrNull { it.id == this.eventId }
		this.reloadButtonStyle()
		this.requireView().favorite_btn.setOnClickListener(FavoriteClickListener(this))
	}

	/**
	 * The scroll view stays invisible until the main stream's first emission, and the map stays
	 * gone until onMapReady finds an address. Config colours fall back to a black background and
	 * white text. The favorite button needs the global asFavorite flag to be true (it must be
	 * non-null, given the non-null assertion), and the event-level flag to be true or absent.
	 */
	@SuppressLint("RestrictedApi")
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		requireView().scrollView2.visibility = View.INVISIBLE
		requireView().map_view?.visibility = View.GONE
		UKStats.sendStats("SHOW_PAGE", "event_detail", this.eventId)
		requireView().channel_btn.text = UKConfig.getConfig().localization.buttonEventChannel ?: localizedStrict("EVENT_GO_CHANNEL", "Rejoindre la discussion")
		requireView().channel_btn.setBackgroundColor(UKConfig.getConfig().getMainColor() ?: Color.BLACK)
		requireView().channel_btn.setTextColor(UKConfig.getConfig().getColorOverMainColor() ?: Color.WHITE)

		requireView().register_btn.setBackgroundColor(UKConfig.getConfig().getMainColor() ?: Color.BLACK)
		requireView().register_btn.setTextColor(UKConfig.getConfig().getColorOverMainColor() ?: Color.WHITE)

		requireView().title_layout.setBackgroundColor(UKConfig.getConfig().getMainColor() ?: Color.BLACK)
		requireView().add_calendar_button.setBackgroundColor(UKConfig.getConfig().getMainColor() ?: Color.BLACK)

		requireView().participe_btn.setBackgroundColor(UKConfig.getConfig().getMainColor() ?: Color.BLACK)
		requireView().participe_btn.setTextColor(UKConfig.getConfig().getColorOverMainColor() ?: Color.WHITE)
		requireView().add_calendar_button.setTextColor(UKConfig.getConfig().getColorOverMainColor() ?: Color.WHITE)
		requireView().add_calendar_button.setOnClickListener {  this.addCalendar()   }
		requireView().favorite_btn.visibility =  if (UKConfig.getConfig().asFavorite!! && (UKConfig.getConfig().getEvent()?.asFavorite ?: true)) { View.VISIBLE } else { View.GONE }


        // The view model is scoped to this fragment, so the same OneEventViewModel instance is
        // returned after a configuration change. init is still called on every pass with the
        // current eventId.
        val viewModel = ViewModelProviders.of(this)[OneEventViewModel::class.java]
        viewModel.init(this.eventId)

		// Observers bound to viewLifecycleOwner stop when the view is destroyed, so the
		// requireView calls inside them run only while a view exists. Emissions are expected to be
		// non-null, because of the non-null assertion on the event.
		viewModel.getLiveData().observe(viewLifecycleOwner, Observer { event: UKEvent? ->
				this.event = event
				updateUi(this.event!!)
				initFavorite()
				requireView().scrollView2.visibility = View.VISIBLE
		})

        // Repeats the refresh for the "participant" stream but leaves the scroll view's visibility
        // alone, so only the main stream reveals the page.
        viewModel.getLiveData("participant").observe(viewLifecycleOwner, Observer { event: UKEvent? ->
            this.event = event
            updateUi(this.event!!)
            initFavorite()
        })

		this.viewModel = viewModel


	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Stores the id under the same "eventId" key that onCreate reads first.
		outState.putString("eventId", this.eventId)
		super.onSaveInstanceState(outState)
	}

	/**
	 * Resolves the nav controller from the given view, so the view must belong to this navigation
	 * graph.
	 */
	fun navigateToUserPage(view: View, userId: String) {
		Navigation.findNavController(view).navigate(
				R.id.action_global_userFragment,
				bundleOf("userId" to userId)
		)
	}

	/**
	 * Builds the list of picture ids, dropping null ones, and opens the viewer at the clicked
	 * picture's position in that list. Example: ids [a, null, b] with b clicked give picList [a,
	 * b] and index 1. If the clicked id is null or absent, indexOf returns -1 and nothing opens.
	 */
	fun navigateToPicturePage(view: View, pictureList: List<UkPicture>?, elem: UkPicture) {
		if (pictureList != null) {
			val picList = pictureList!!.map{ it.obj.id }.filterNotNull()
			val index = picList.indexOf(elem.obj.id)
			if (index != -1) {
                ImageListActivity.start(view.context, picList, index)
			}
		}
	}

	/**
	 * Reads the event when clicked rather than when built, so the list title and id come from the
	 * latest emission.
	 */
	private val photoOnClick = View.OnClickListener {
        UkPictureListFragment.navigateToEvent(it.findNavController(), "Event ${this.event?.getTitle()}", this.event?.obj?.id ?: "")
	}

	/**
	 * Built when the fragment is constructed, so its label and colours come from the config at
	 * that moment rather than on each update. Red is the background fallback here.
	 */
	private val voirPlusPhotoThumbnail = GenericThumbnail(localizedStrict("SHOW_MORE", "Voir plus"), UKConfig.getConfig().getMainColor() ?: Color.RED, UKConfig.getConfig().getColorOverMainColor() ?: Color.WHITE, photoOnClick)


    /**
     * Maps the pictures to thumbnails and then appends the "see more" tile, so the list always
     * ends with that tile, even when there are no pictures.
     */
    private val createHomePicutreListView = { viewObjects: List<UkPicture> ->
        val viewObjs = HomePictureListMapper(this)(viewObjects)
        viewObjs + voirPlusPhotoThumbnail
    }


	private val createHomeUserListView = { viewObjects: List<UKUser> ->
		HomeUserListMapper(this)(viewObjects)
	}

	@SuppressLint
	("SetTextI18n")
	/**
	 * Rebuilds every event-dependent part of the screen from the given event and also stores it in
	 * the field. The visibility checks further down only ever hide the channel, join and calendar
	 * buttons, so their order relative to the lines that show them matters.
	 */
	private fun updateUi(event: UKEvent) {
        this.event = event
		requireView().event_title.text = event.getTitle()
		// Provisional date text; setDate at the end replaces it when both dates exist.
		requireView().event_date.text = event.getDateDebut()
		// The description is parsed as HTML only when it contains a <p> or </p> tag, in any case.
		// Otherwise it is shown raw, so any other markup appears as plain text.
		if (event.getDescript().contains("<p>", true) || event.getDescript().contains("</p>", true)) {
			// The overload that takes a mode flag needs API 24. Older devices use the
			// single-argument form, which is covered by the class-level deprecation suppression.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				Log.d("OK", event.getDescript())
				Log.d("OK 2", Html.fromHtml(event.getDescript(), Html.FROM_HTML_MODE_COMPACT).toString())
				requireView().event_description.text = Html.fromHtml(event.getDescript(), Html.FROM_HTML_MODE_COMPACT)
			} else {
				requireView().event_description.text = Html.fromHtml(event.getDescript())
			}
		} else {
			requireView().event_description.text = event.getDescript()
		}
		// The capacity line appears only for a non-empty maximum other than "0". Example: 12
		// participants and a maximum of "50" give "12/50".
		if (event.getMaximum().isNotEmpty() && event.getMaximum() != "0") {
			requireView().nbr_max.visibility = View.VISIBLE
			requireView().nbr_max.text = localizedParam("EVENT_MAX_USER", mapOf("CURRENTNBR" to event.getParticipants().size.toString(), "NBRMAX" to event.getMaximum()), "Nombre de place : {{CURRENTNBR}}/{{NBRMAX}}")
		} else {
			requireView().nbr_max.visibility = View.GONE
		}
		requireView().event_adress.text = event.getLieu()
		// When a room is set, it goes on a second line below the place.
		if(event.getSalle().isNotEmpty()) {
			requireView().event_adress.text = "${event.getLieu()}\n${localizedStrict("EVENT_ROOM", "Salle")} : ${event.getSalle()}"
		}

		set(requireView().event_image, event.getImage(), RequestOptions().centerCrop())
		// A null, empty or whitespace-only image URL hides the image view.
		if (event.getImage()?.trim()?.isNotEmpty() == true) {
			requireView().event_image.visibility = View.VISIBLE
		} else {
			requireView().event_image.visibility = View.GONE
		}


		// The channel button shows only for participants; the config checks further down can hide
		// it again.
		requireView().channel_btn?.visibility = if (event.getParticipants().contains(UKUser.getMainUser().id)) { View.VISIBLE } else { View.GONE }
		requireView().channel_btn.setOnClickListener {
			val nav: NavController = Navigation.findNavController(it)
			goToChannel(nav)
		}


		requireView().title_text.text = event.getTitle()

        // The scan button requires the EVENT module's scanAdmin string to be exactly "true" and
        // the main user to be an admin.
        if (UKConfig.getConfig().getModule("EVENT")?.scanAdmin == "true" && UKUser.getMainUser().isAdmin()) {
			requireView().scan_btn.visibility = View.VISIBLE
		} else {
			requireView().scan_btn.visibility = View.GONE
		}

        // A module value of "false" or an event-level refusal hides the channel button, even for
        // participants.
        if ((UKConfig.getConfig().getModule("EVENT")?.channel == "false") || UKConfig.getConfig().getEvent()?.canShowChannel() == false) {
			requireView().channel_btn.visibility = View.GONE
		}

        // Starts from the base message, then switches to the fr, en or nl variant when the current
        // language matches and that variant is non-empty. Example: language "nl" with an empty
        // messageNL keeps the base message. The variant for the current language must be non-null
        // once the base message is set.
        if ((UKConfig.getConfig().getEvent()?.message?.length ?: 0) > 0) {
			var message = UKConfig.getConfig().getEvent()?.message!!
			val currentIso = UKLocalizationManager.getCurrentIso()
			if (currentIso == "fr" && UKConfig.getConfig().getEvent()?.messageFR!!.length > 0) {
				message = UKConfig.getConfig().getEvent()?.messageFR!!
			}

			if (currentIso == "en" && UKConfig.getConfig().getEvent()?.messageEN!!.length > 0) {
				message = UKConfig.getConfig().getEvent()?.messageEN!!
			}
			if (currentIso == "nl" && UKConfig.getConfig().getEvent()?.messageNL!!.length > 0) {
				message = UKConfig.getConfig().getEvent()?.messageNL!!
			}

			requireView().info_message.text = message
			requireView().info_message.visibility = View.VISIBLE
		} else {
			requireView().info_message.visibility = View.GONE
		}

		requireView().scan_btn.setBackgroundColor(UKConfig.getConfig().getMainColor() ?: Color.BLACK)
		requireView().scan_btn.setTextColor(UKConfig.getConfig().getColorOverMainColor() ?: Color.WHITE)
		requireView().scan_btn.setOnClickListener(ScanButtonClickListener(this))

		// The join label flips according to whether the main user's id is among the participants.
		if(event.getParticipants().contains(UKUser.getMainUser().id))
			requireView().participe_btn.text = localizedStrict("EVENT_I_NOT_JOIN", "Je ne participe plus")
			else
			requireView().participe_btn.text = localizedStrict("EVENT_I_JOIN", "Je participe")

		// Config flags hide the join button; a user who is not logged in also loses it at the
		// login check below.
		if (UKConfig.getConfig().getEvent()?.canJoin == false || (UKConfig.getConfig().getEvent()?.canShowJoin() == false)) {
			requireView().participe_btn.visibility = View.GONE
		}
		if (UKConfig.getConfig().getEvent()?.canAddCalendar == false) {
			requireView().add_calendar_button.visibility = View.GONE
		}

		if (!UKUser.getMainUser().isLogin()) {
			requireView().participe_btn.visibility = View.GONE
		}

		// The listener receives this update's event instance, not the field.
		requireView().participe_btn.setOnClickListener(ParticipantToggleListener(this, event))

		// Horizontal list of participants
		val participantsName = localizedStrict("EVENT_PARTICIPANTS", "Les participants")
		val participantViewModel = UsersByIdsViewModel::class.java
		// Built with this emission's event, so its click listener and view-model initializer work
		// on this update's participant set.
		val participants = HorizontalList(participantsName, null, participantViewModel, this.createHomeUserListView, UKConfig.getConfig().getMainColor() ?: Color.BLACK, ParticipantsListClickListener(event), ParticipantViewModelInitializer(event), "participant")

		// Opens the registration URL in an external viewer through ACTION_VIEW; an empty URL hides
		// the button.
		if (event.getUrlRegister().isNotEmpty()) {
			requireView().register_btn?.visibility = View.VISIBLE
			requireView().register_btn.setOnClickListener {
				val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(event.getUrlRegister()))
				startActivity(browserIntent)
			}
		} else {
			requireView().register_btn?.visibility = View.GONE
		}

		// Hidden when the module says "false", when the event config disables it, or when there
		// are no participants. Its contents are filled only for logged-in users.
		if (UKConfig.getConfig().getModule("EVENT")?.showParticipant == "false" || UKConfig.getConfig().getEvent()?.showParticipant == false || event.getParticipants().size == 0) {
			requireView().participants_list.setVisibility(View.GONE)
		} else {
			requireView().participants_list.setVisibility(View.VISIBLE)
		}
		if (UKUser.getMainUser().isLogin())
		{
			requireView().participants_list.setViewObjects(listOf(participants))
		}

		// Horizontal list of intervenant
		val intervenantsName = if(event.getIdIntervenant().count() == 1) { localizedStrict("EVENT_INTERVENANT", "L'intervenant") } else { localizedStrict("EVENT_INTERVENANTS", "Les intervenants") }
		val intervenantsViewModel = UsersByIdsViewModel::class.java
		// Follows the participant pattern. Contents are set even when the list has been hidden for
		// having no ids.
		var intervenants = HorizontalList(intervenantsName, null, intervenantsViewModel, this.createHomeUserListView, UKConfig.getConfig().getMainColor() ?: Color.BLACK, IntervenantsListClickListener(event), IntervenantViewModelInitializer(event), "intervenant")
		if(event.getIdIntervenant().isEmpty()) {
			requireView().intervenants_list.visibility = View.GONE
		}
		requireView().intervenants_list.setViewObjects(listOf(intervenants))

		// Horizontal list of moderateur
		val moderateurName = if(event.getIdModerateur().count() == 1) { localizedStrict("EVENT_MODERATEUR", "Le modérateur") } else { localizedStrict("EVENT_MODERATEURS", "Les modérateurs") }
		val moderateurViewModel = UsersByIdsViewModel::class.java
		// Same pattern as the intervenant list, driven by the moderateur ids.
		var moderateurs = HorizontalList(moderateurName, null, moderateurViewModel, this.createHomeUserListView, UKConfig.getConfig().getMainColor() ?: Color.BLACK, ModerateurClickListener(event), ModerateurInitializer(event), "moderateur")
		if(event.getIdModerateur().isEmpty()) {
			requireView().moderateur_list.visibility = View.GONE
		}
		requireView().moderateur_list.setViewObjects(listOf(moderateurs))

		// La photo wall
        val photoViewModel = UkPicturesEventViewModel::class.java
        // Clicking opens the event's full picture list. The initializer reads the event field when
        // it runs and falls back to an empty id.
        val photo_list = HorizontalList("Photo wall", null, photoViewModel, this.createHomePicutreListView, UKConfig.getConfig().getMainColor() ?: Color.BLACK, View.OnClickListener {
			UkPictureListFragment.navigateToEvent(it.findNavController(), "Event ${event.getTitle()}", event.obj.id ?: "")
		}, {
			it -> (it as UkPicturesEventViewModel).init(this.event?.obj?.id ?: "")
		})

		requireView().photowall_list.setViewObjects(listOf(photo_list))
		// The photo wall appears only when the EVENT module's photo value is exactly "true".
		if (UKConfig.getConfig().getModule("EVENT")?.photo == "true") {
			requireView().photowall_list.visibility = View.VISIBLE
		} else {
			requireView().photowall_list.visibility = View.GONE
		}


		// Runs last so that its localized date text replaces the provisional start date.
		this.setDate()


	}

    /**
     * The scanner activity may be null. Both it and this fragment are passed to ScanUserHandler,
     * which receives the lookup result.
     */
    fun scanUser(url: String, qr_activity: QRScannerActivity?) {
		// The scanned link is looked up, and a user code gets a scan record for this event.
		BranchService.getByUrl(url, ScanUserHandler(this, qr_activity))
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

	companion object {
		@JvmStatic
		fun navigate(nav: NavController, id: String) {
			nav.navigate(R.id.action_global_eventDetailFragment,
					bundleOf("eventId" to id))
		}
	}
}
