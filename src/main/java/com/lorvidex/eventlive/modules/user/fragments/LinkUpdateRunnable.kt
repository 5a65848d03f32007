/*
 * Pushes the fragment's currentList into the item_view recycler; it must run on the UI thread, and
 * it throws when the fragment has no view.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView

internal class LinkUpdateRunnable(private val observer: LinkObserver)
    : Runnable {
    override fun run() {
        observer.fragment.view!!.findViewById<CustomRecyclerView>(R.id.item_view)
            .setViewObjects(observer.fragment.currentList)
    }
}
