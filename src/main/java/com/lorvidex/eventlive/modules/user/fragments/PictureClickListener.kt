/*
 * In edit mode, a click uploads a new profile picture, shows it in the picture view and saves the
 * profile; otherwise it opens the user's picture URL in ImageActivity.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.view.View
import com.github.abdularis.civ.CircleImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageActivity
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.set

internal class PictureClickListener(private val userFragment: UserFragment, private val user: UKUser) : View.OnClickListener {

    override fun onClick(v: View) {
        if (userFragment.editMode) {
            userFragment.sendPicture { _, returnText ->
                userFragment.profilPicture = returnText.toString()
                // Requires the fragment's view to still exist when the upload callback runs.
                val pictureView = userFragment.view!!.findViewById<CircleImageView>(R.id.picture_view)
                pictureView.set(userFragment.profilPicture)
                userFragment.saveInfos(userFragment.activity)
            }
        } else {
            ImageActivity.start(v.context, user.pictureUrl)
        }
    }

}
