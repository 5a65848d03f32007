/*
 * Binds an RdvThumbnail appointment row that shows the requesting and the responding user side by
 * side, with the time range and a status panel. initFromObject hands off to initView. initView
 * wires the click listeners, clears the row, then starts two asynchronous UKUserService lookups
 * whose callbacks fill in each user's picture, name and subtitle. boundObj records the thumbnail
 * currently bound, so a late callback for an earlier thumbnail is ignored. displayPopup is a
 * separate helper that shows a yes/cancel confirmation dialog and runs its callback only on yes.
 */
package com.lorvidex.eventlive.modules.statsrdv.viewholders

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.statsrdv.viewobjects.RdvThumbnail
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.set

class RdvStatsHolder(itemView: View) : CustomHolder<RdvThumbnail>(itemView) {

    /**
     * Both lookup callbacks set this, so once both finish it holds whichever user arrived last,
     * requester or responder.
     */
    var user: UKUser? = null

    /**
     * Thumbnail most recently passed to initView; the lookup callbacks compare against it by
     * identity to detect that the holder has been rebound.
     */
    private var boundObj: RdvThumbnail? = null

    override fun initFromObject(obj: RdvThumbnail, parentAdapter: CustomAdapter?) {
        initView(obj = obj, parentAdapter = parentAdapter)
    }

    fun displayPopup(context: Context, msg: String, callback: () -> Unit) {
        val prompt: AlertDialog.Builder = AlertDialog.Builder(context)
        prompt.setTitle(localizedStrict("APPOINTMENT_POPUP_TITLE", "Confirmation"))
        prompt.setMessage(msg)

        // Only the positive button runs callback; the negative button just closes the dialog.
        prompt.setPositiveButton(localizedStrict("YES", "Oui")) { _, _ -> callback() }
        prompt.setNegativeButton(localizedStrict("CANCEL", "Annuler")) { _, _ -> }
        prompt.show()
    }

    fun initView(obj: RdvThumbnail, parentAdapter: CustomAdapter?) {
        boundObj = obj
        itemView.apply {
            // The first picture and name react to listener and the second pair to listenerTwo;
            // these are set even when the thumbnail has no appointment, in which case nothing else
            // in the row changes.
            findViewById<CircleImageView>(R.id.picture_view).setOnClickListener(obj.listener)
            findViewById<CircleImageView>(R.id.picture_view2).setOnClickListener(obj.listenerTwo)
            findViewById<TextView>(R.id.name_text).setOnClickListener(obj.listener)
            findViewById<TextView>(R.id.name_text2).setOnClickListener(obj.listenerTwo)
            obj.appointment?.let { appointment ->
                findViewById<TextView>(R.id.name_text).text = ""
                findViewById<TextView>(R.id.subtitle_text).text = ""
                findViewById<CircleImageView>(R.id.picture_view).setImageDrawable(null)
                findViewById<TextView>(R.id.name_text2).text = ""
                findViewById<TextView>(R.id.subtitle_text2).text = ""
                findViewById<CircleImageView>(R.id.picture_view2).setImageDrawable(null)
                findViewById<TextView>(R.id.date_start).text = appointment.hourBegin
                findViewById<TextView>(R.id.date_end).text = appointment.hourEnd
                // userAsk fills the left side (picture_view, name_text, subtitle_text).
                UKUserService.getById(appointment.userAsk, { ukUser ->
                    ukUser?.takeIf { boundObj === obj }?.let {
                        findViewById<CircleImageView>(R.id.picture_view).setImageDrawable(null)
                        user = it
                        if (it.pictureUrl.isNotEmpty()) {
                            findViewById<CircleImageView>(R.id.picture_view).set(it.pictureUrl)
                        } else {
                            // Users with an empty picture URL get a fixed default image instead.
                            findViewById<CircleImageView>(R.id.picture_view).set("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/default-user-icon-profile.png?alt=media&token=YOUR_TOKEN")
                        }
                        findViewById<TextView>(R.id.name_text).text = it.fullName
                        findViewById<TextView>(R.id.subtitle_text).text = ""
                        it.informations?.let { informations ->
                            // Subtitle shows the user's value for the first custom field flagged as important
                            val id = it.configCustom()?.firstOrNull { conf -> conf?.important == true }
                                ?.id ?: ""
                            // The cast throws when the entry is missing or is not a String; the
                            // subtitle then stays blank instead of failing the bind.
                            val subtitle: String? = try {
                                informations.get(id) as String
                            } catch (e: Exception) {
                                null
                            }
                            if (subtitle != null) {
                                findViewById<TextView>(R.id.subtitle_text).text = subtitle
                            }
                        }
                    }
                })
                // Same steps as above for userRespond, filling the right-hand views whose ids end
                // in 2.
                UKUserService.getById(appointment.userRespond, { ukUser ->
                    ukUser?.takeIf { boundObj === obj }?.let {
                        findViewById<CircleImageView>(R.id.picture_view2).setImageDrawable(null)
                        user = it
                        if (it.pictureUrl.isNotEmpty()) {
                            findViewById<CircleImageView>(R.id.picture_view2).set(it.pictureUrl)
                        } else {
                            findViewById<CircleImageView>(R.id.picture_view2).set("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/default-user-icon-profile.png?alt=media&token=YOUR_TOKEN")
                        }
                        findViewById<TextView>(R.id.name_text2).text = it.fullName
                        findViewById<TextView>(R.id.subtitle_text2).text = ""
                        it.informations?.let { informations ->
                            val id = it.configCustom()?.firstOrNull { conf -> conf?.important == true }
                                ?.id ?: ""
                            val subtitle: String? = try {
                                informations.get(id) as String
                            } catch (e: Exception) {
                                null
                            }
                            if (subtitle != null) {
                                findViewById<TextView>(R.id.subtitle_text2).text = subtitle
                            }
                        }
                    }
                })
                // Hide all three panels first, then show at most one: step 0 shows wait_view, 1
                // shows validate_view, 2 shows refuse_view; any other step leaves all three
                // hidden.
                findViewById<ConstraintLayout>(R.id.refuse_view).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.wait_view).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.validate_view).visibility = View.GONE
                if (appointment.step == 0) {
                    findViewById<ConstraintLayout>(R.id.wait_view).visibility = View.VISIBLE
                } else if (appointment.step == 1) {
                    findViewById<ConstraintLayout>(R.id.validate_view).visibility = View.VISIBLE
                } else if (appointment.step == 2) {
                    findViewById<ConstraintLayout>(R.id.refuse_view).visibility = View.VISIBLE
                }
            }
        }
    }

}
