/*
 * Click handler bound to a single participant user that opens their profile from the clicked view.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.view.View
import com.lorvidex.eventlive.modules.user.objects.UKUser

class ParticipantProfileClickListener(private val user: UKUser) : View.OnClickListener {
    override fun onClick(v: View) {
        user.navigateToProfile(v)
    }
}
