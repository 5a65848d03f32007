package com.lorvidex.eventlive.modules.user.fragments

import android.view.View
import com.lorvidex.eventlive.modules.user.objects.UKUser

internal class QrLinkClickListener(private val userFragment: UserFragment, private val user: UKUser) : View.OnClickListener {

    override fun onClick(v: View) {
        // Uses the clicked view's context if the fragment is detached.
        user.generateQRLink(userFragment.context ?: v.context, QrLinkCallback(this, v))
    }

}
