/*
 * Adds a horizontal list of linked objects under the link's label to the fragment's currentList
 * each time linked data arrives, then redraws the recycler on the UI thread through
 * LinkUpdateRunnable. Lists are matched by label, so a later emission for an already shown label
 * changes nothing.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.graphics.Color
import androidx.lifecycle.Observer
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.viewobjects.HorizontalList

internal class LinkObserver(
    val fragment: UserFragment,
    private val ids: List<String>,
    private val type: String,
    private val configLink: UKConfig.Link
)
    : Observer<List<ObjectCustom>> {
    override fun onChanged(list: List<ObjectCustom>) {
        // A list with this label is already shown
        if (fragment.currentList.any { it is HorizontalList<*> && it.title == configLink.getLabel(type)
        })
            return

        fragment.currentList.add(
            HorizontalList<Any>(
                configLink.getLabel(type),
                null,
                fragment.createCustomObjectView(list),
                UKConfig.config.mainColor ?: Color.BLACK
            )
        )
        // currentList is changed first, then handed to the recycler on the UI thread, and
        // requireActivity throws when the fragment is detached.
        fragment.requireActivity().runOnUiThread(LinkUpdateRunnable(this))
    }
}
