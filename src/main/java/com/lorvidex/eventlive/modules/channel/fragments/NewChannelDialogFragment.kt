/*
 * Shows a dialog with no title bar where the user types a forum title, then creates that channel
 * through UKChannelService. On validate, it sends a stats event, creates the channel, tries to
 * open it and adds the main user as a participant once the channel has an id. The dialog closes
 * after that callback, and Cancel just closes it.
 */
package com.lorvidex.eventlive.modules.channel.fragments

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.navigation.Navigation
import com.google.android.material.textfield.TextInputEditText
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.getActivity
import com.lorvidex.eventlive.utils.toast
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 */
class NewChannelDialogFragment : DialogFragment(){

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.channel_popup_layout, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before content is set, so this is done on the freshly
        // created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When no main color is configured, both buttons keep their layout background.
        UKConfig.config.mainColor?.let { color ->
            requireView().findViewById<CustomButton>(R.id.validate_button)
                .setBackgroundColor(color)
            requireView().findViewById<CustomButton>(R.id.cancel_button)
                .setBackgroundColor(color)
        }
        requireView().findViewById<CustomButton>(R.id.validate_button).setOnClickListener {
            // A null or empty title does nothing. Lengths from 1 to 128 go on. At 129 or more, the
            // user only gets an error toast and the dialog stays open.
            if (requireView().findViewById<TextInputEditText>(R.id.input_field).text == null
                || requireView().findViewById<TextInputEditText>(R.id.input_field).text?.length == 0
            ) return@setOnClickListener
            else if (requireView().findViewById<TextInputEditText>(R.id.input_field).text?.length!! > 128) it.context.toast("Erreur: titre trop long")
            else {
                UKStats.sendStats("CREATE_FORUM", "forum", requireView().findViewById<TextInputEditText>(R.id.input_field).text.toString())
                // The title is sent as a JSON object with a single "title" key. Everything below
                // runs in the completion callback, where channel may be null.
                UKChannelService.createChannel(JSONObject(mapOf("title" to requireView().findViewById<TextInputEditText>(R.id.input_field).text.toString())), true) { channel ->
                    try {
                        val activity = context?.getActivity() as Activity?
                        if (activity != null) {
                            // The nav controller is found from the focused view, and with no
                            // focused view nothing navigates. A view outside a nav host throws,
                            // and the catch below absorbs that so the later steps still run.
                            activity.currentFocus?.let { it1 ->
                                Navigation.findNavController(it1)
                                    .navigate(
                                        R.id.action_global_channelFragment,
                                        bundleOf(
                                            "channelId" to channel?.id,
                                            "type" to "public"
                                        )
                                    )
                            }
                        }
                    } catch (e:Exception){
                        e.printStackTrace()
                    }
                    if (channel?.id != null) {
                        UKChannelService.addParticipant("USER", UKUser.mainUser.id ?: "", channel.id ?: "") { }
                    }
                    // This runs after the navigation attempt even when that attempt failed.
                    dismiss()
                }
            }
        }
        requireView().findViewById<CustomButton>(R.id.cancel_button).setOnClickListener {
            dismiss()
        }
    }
}
