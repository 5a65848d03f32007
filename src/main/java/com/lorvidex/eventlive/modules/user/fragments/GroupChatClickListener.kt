/*
 * On click, gets or creates a "USER" channel for the shown user and the main user, then navigates
 * to it; a null result only shows a short error toast.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.view.View
import android.widget.Toast
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.user.objects.UKUser

internal class GroupChatClickListener(private val userFragment: UserFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        UKChannel.getOrCreateWithIds(listOf(userFragment.userId, UKUser.mainUser.id ?: ""), "USER") {
            if (it == null) {
                userFragment.activity?.let { activity -> Toast.makeText(activity, "Erreur de connection", Toast.LENGTH_SHORT).show() }
            }
            // Uses the clicked view for navigation when the fragment has no view.
            it?.navigateToFragment(userFragment.view ?: v)
        }
    }

}
