/*
 * A click always uploads a new profile picture, whatever the mode. The returned text becomes the
 * fragment's picture, is shown in the picture view, and the profile is then saved.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.util.Log
import android.view.View
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.utils.set

internal class SendPictureClickListener(private val userFragment: UserFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        userFragment.sendPicture { _, returnText ->
            try {
                userFragment.profilPicture = returnText.toString()
                val pictureView = userFragment.view!!.findViewById<CircleImageView>(R.id.picture_view)
                pictureView.set(userFragment.profilPicture)
                userFragment.saveInfos(userFragment.activity)
            } catch (e: Exception) {
                Log.e("SendPictureClickListener", "Could not display or save the uploaded picture", e)
            }
        }
    }

}
