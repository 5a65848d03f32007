/*
 * Binds an appointment thumbnail to a reused list row and lets the user accept or refuse it. Each
 * bind first blanks the person fields and sets the begin and end hours. Name, picture, subtitle
 * and title are filled later, when the other user is fetched by id. The status panel shown depends
 * on the appointment step and on whether the main user made the request. Confirming accept or
 * refuse writes a new step, saves the appointment, then invokes the thumbnail's callback.
 */
package com.lorvidex.eventlive.modules.myday.viewholders

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.myday.viewobjects.AppointmentMyDayThumbnail
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.utils.localizedParam
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.set

class AppointmentMyDayHolder(itemView: View) : CustomHolder<AppointmentMyDayThumbnail>(itemView) {

    /**
     * The other participant, set only when the lookup answers for the appointment still bound. It
     * is reset to null on every bind, so the dialog names are empty until that answer arrives.
     */
    var user: UKUser? = null

    /**
     * Appointment currently bound to this row, so a late lookup answer for an earlier bind is ignored.
     */
    private var boundAppointment: Any? = null

    override fun initFromObject(
        obj: AppointmentMyDayThumbnail,
        parentAdapter: CustomAdapter?
    ) {
        initView(obj, parentAdapter)

    }

    /**
     * Builds a two-button dialog whose labels come from localizedStrict. The callback runs only
     * from the positive button, and the negative button has an empty handler.
     */
    fun displayPopup(context: Context, msg: String, callback: () -> Unit) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(localizedStrict("APPOINTMENT_POPUP_TITLE", "Confirmation"))
        alertDialog.setMessage(msg)
        alertDialog.setPositiveButton(
            localizedStrict(
                "YES",
                "Oui"
            )
        ) { _, _ ->
            callback()
        }
        alertDialog.setNegativeButton(
            localizedStrict(
                "CANCEL",
                "Annuler"
            )
        ) { _, _ ->
        }
        alertDialog.show()
    }

    /**
     * When the thumbnail has no appointment, only the click listener is set, and the row's texts,
     * picture and panels keep whatever an earlier bind left.
     */
    fun initView(obj: AppointmentMyDayThumbnail, parentAdapter: CustomAdapter?) {
        itemView.setOnClickListener(obj.listener)
        val appointment = obj.appointment
        // Both resets must happen before the lookup starts, so a row reused from another
        // appointment never keeps the earlier user or accepts its late answer.
        user = null
        boundAppointment = appointment
        if (appointment != null) {
            // These fields are cleared before the lookup because a reused row would otherwise show
            // the previous person until the callback fires.
            itemView.findViewById<TextView>(R.id.name_text).text = ""
            itemView.findViewById<TextView>(R.id.subtitle_text).text = ""
            itemView.findViewById<TextView>(R.id.title_text).text = ""
            itemView.findViewById<CircleImageView>(R.id.picture_view).setImageDrawable(null)
            itemView.findViewById<TextView>(R.id.date_start).text = appointment.hourBegin
            itemView.findViewById<TextView>(R.id.date_end).text = appointment.hourEnd

            // The callback fills the row later; if no user is found, name, subtitle, title and
            // picture stay blank.
            UKUserService.getById(appointment.otherUser, { otherUser ->
                if (otherUser != null && boundAppointment === appointment) {
                    // The `===` identity check above discards answers for an earlier bind, and a
                    // lookup that returns null leaves the blanks from the bind in place.
                    itemView.findViewById<CircleImageView>(R.id.picture_view)
                        .setImageDrawable(null)
                    user = otherUser
                    // An empty picture URL falls back to a fixed default icon address.
                    if (otherUser.pictureUrl.count() > 0) {
                        itemView.findViewById<CircleImageView>(R.id.picture_view)
                            .set(otherUser.pictureUrl)
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.picture_view)
                            .set("https://storage.example/default-user-icon-profile.png")
                    }
                    itemView.findViewById<TextView>(R.id.name_text).text = otherUser.fullName
                    itemView.findViewById<TextView>(R.id.subtitle_text).text = ""
                    // customId stays empty when no custom config entry is flagged important, or
                    // when the user has no informations map.
                    var customId = ""
                    otherUser.informations?.let { userInformations ->
                        // The subtitle shows the user's first custom field flagged as important
                        otherUser.configCustom()?.firstOrNull { it?.important == true }?.id?.let {
                            customId = it
                        }
                        // The cast throws when the entry is missing or is not a String, and the
                        // empty catch leaves the subtitle blank.
                        try {
                            (userInformations[customId] as String)?.let { subtitle ->
                                itemView.findViewById<TextView>(R.id.subtitle_text).text = subtitle
                            }
                        } catch (ex: Exception) {
                        }
                    }

                    // The title is the localized prefix, a space and the first name; a missing or
                    // non-string first name leaves just the prefix and a trailing space.
                    itemView.findViewById<TextView>(R.id.title_text).text =
                        localizedStrict("RDV_WITH_USER", "Rendez-vous avec") + " " + (otherUser.informations?.let { userInformations ->
                            try {
                                userInformations["firstName"] as String
                            } catch (ex: Exception) {
                                null
                            }
                        } ?: "")
                }
            })
            // All three panels are hidden first so a reused row shows at most one of them.
            itemView.findViewById<ConstraintLayout>(R.id.wait_me_view).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.wait_us_view).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.validate_view).visibility = View.GONE
            // With no main user or id, all panels stay hidden. For example, step 0 asked by the
            // main user shows wait_us, step 0 asked by anyone else shows wait_me, step 1 shows
            // validate, and step 2 shows none.
            UKUser.getMainUser()?.id?.let { mainUserId ->
                if (appointment.step == 0 && appointment.userAsk == mainUserId) {
                    itemView.findViewById<ConstraintLayout>(R.id.wait_us_view).visibility =
                        View.VISIBLE
                } else if (appointment.step == 0) {
                    itemView.findViewById<ConstraintLayout>(R.id.wait_me_view).visibility =
                        View.VISIBLE
                } else if (appointment.step == 1) {
                    itemView.findViewById<ConstraintLayout>(R.id.validate_view).visibility =
                        View.VISIBLE
                }
            }
            // First and last names are read from user at click time, not at bind time, so they are
            // empty strings if the lookup has not answered yet.
            itemView.findViewById<CustomButton>(R.id.accept_button).setOnClickListener {
                val firstName = (user?.informations?.let { userInformations ->
                    try {
                        userInformations["firstName"] as String
                    } catch (ex: Exception) {
                        null
                    }
                } ?: "")
                val lastName = (user?.informations?.let { userInformations ->
                    try {
                        userInformations["lastName"] as String
                    } catch (ex: Exception) {
                        null
                    }
                } ?: "")
                this.displayPopup(
                    itemView.context, localizedParam(
                        "APPOINTMENT_POPUP_ACCEPT_RDV", mapOf(
                            "FIRSTNAME" to firstName,
                            "LASTNAME" to lastName,
                            "HOURSTART" to appointment.hourBegin,
                            "HOUREND" to appointment.hourEnd
                        ),
                        "Voulez-vous accepter le rendez-vous avec {{FIRSTNAME}} {{LASTNAME}} sur le creneau de {{HOURSTART}} - {{HOUREND}}. Toutes autres demandes de rendez-vous de ce créneau seront refusées"
                    )
                ) {
                    // The step is changed in memory before the save, and the thumbnail callback
                    // runs only from the save's completion block.
                    appointment.step = 1
                    appointment.obj.save {
                        obj.callback?.invoke()
                    }
                }
            }
            // The refuse button mirrors accept, with a different message key and default text, and
            // the new step is 2.
            itemView.findViewById<CustomButton>(R.id.refuse_button).setOnClickListener {
                val firstName = (user?.informations?.let { userInformations ->
                    try {
                        userInformations["firstName"] as String
                    } catch (ex: Exception) {
                        null
                    }
                } ?: "")
                val lastName = (user?.informations?.let { userInformations ->
                    try {
                        userInformations["lastName"] as String
                    } catch (ex: Exception) {
                        null
                    }
                } ?: "")
                this.displayPopup(
                    itemView.context, localizedParam(
                        "APPOINTMENT_POPUP_REFUSE_RDV", mapOf(
                            "FIRSTNAME" to firstName,
                            "LASTNAME" to lastName,
                            "HOURSTART" to appointment.hourBegin,
                            "HOUREND" to appointment.hourEnd
                        ),
                        "Voulez-vous refuser le rendez-vous avec {{FIRSTNAME}} {{LASTNAME}} sur le creneau de {{HOURSTART}} - {{HOUREND}}."
                    )
                ) {
                    // After a rebind, step 2 matches none of the panel branches, so a refused
                    // appointment shows no status panel.
                    appointment.step = 2
                    appointment.obj.save {
                        obj.callback?.invoke()
                    }
                }
            }
        }

    }
}
