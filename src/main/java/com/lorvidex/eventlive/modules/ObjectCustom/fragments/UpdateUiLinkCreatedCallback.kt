/*
 * Runs after a link is created. It shows the link's tintWait text as a short toast, then reloads
 * all links and refreshes via UpdateUiReloadCallback.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.widget.Toast
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink

class UpdateUiLinkCreatedCallback(
        val listener: UpdateUiLinkClickListener
) : (UKLink) -> Unit {
    override operator fun invoke(it: UKLink) {
        listener.fragment.run {
            // requireActivity throws if the fragment is not attached to an activity.
            Toast.makeText(
                    requireActivity(),
                    listener.link.tintWait ?: "",
                    Toast.LENGTH_SHORT
            ).show()
            UKLink.reloadAll(UpdateUiReloadCallback(this@UpdateUiLinkCreatedCallback))
        }
    }
}
