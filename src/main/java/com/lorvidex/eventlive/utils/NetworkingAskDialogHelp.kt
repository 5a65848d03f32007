/*
 * Shows a dialog that asks whether the main user wants networking. Either button stores the answer
 * on UKUser.mainUser, saves it with a callback that refreshes notification data, and then
 * dismisses the dialog; button colors come from UKConfig. initWithObjectId wires the listeners and
 * colors, so it has to run before the dialog is used.
 */
package com.lorvidex.eventlive.utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.comments.BaseDialogHelper

class NetworkingAskDialogHelp(context: Context) : BaseDialogHelper() {
    var objectId = ""
    var context: Context? = null
    public override val dialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.networking_ask_dialog, null)
    }
    /**
     * The builder is created eagerly, so constructing the helper already inflates dialogView.
     */
    override val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    val validateButton: Button by lazy { dialogView.findViewById(R.id.validate_button) }
    val noButton: Button by lazy { dialogView.findViewById(R.id.button3) }

    fun initWithObjectId(context: Context) {
        this.context = context

        // Without a configured main color, both buttons keep their default color.
        UKConfig.config.mainColor.let { mainColor ->
            mainColor?.let(validateButton::setBackgroundColor)
            validateButton.setOnClickListener {
                // The flag is set before save so that the saved user carries the answer; the
                // notifications update runs only inside save's callback.
                UKUser.mainUser.wantNetwork = true
                UKUser.mainUser.save{
                    UKUser.mainUser.updateNotificationsData()
                }
                dismissAll()
            }
            mainColor?.let(noButton::setBackgroundColor)
            noButton.setOnClickListener {
                UKUser.mainUser.wantNetwork = false
                UKUser.mainUser.save{
                    UKUser.mainUser.updateNotificationsData()
                }
                dismissAll()
            }
        }
        // Text color is applied separately from the main color, so either one may be set without
        // the other.
        UKConfig.config.colorOverMainColor?.let {newColor ->
            validateButton.setTextColor(newColor)
            noButton.setTextColor(newColor)
        }

    }
}
