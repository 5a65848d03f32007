/*
 * Observes a list of linked ObjectCustom and appends one horizontal list row for them to the
 * fragment's shared currentList, then pushes that list to the screen's recycler view. Rows are
 * keyed by their label, so repeated emissions for the same link add nothing.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.viewobjects.HorizontalList

class ObjectCustomLinkObserver(
    private val fragment: ObjectCustomFragment,
    private val filterValues: List<*>, private val type: String, private val configLink: UKConfig.Link) : Observer<List<ObjectCustom>> {
    override fun onChanged(objects: List<ObjectCustom>) {
        // A list with this label is already displayed
        for (obj in fragment.currentList) {
            // Because the match is on title alone, a later emission with different objects is also
            // dropped once a row with that label exists.
            if (obj is HorizontalList<*> && obj.title == configLink.getLabel(type)) {
                return
            }
        }

        this.fragment.currentList.add(HorizontalList<Any?>(configLink.getLabel(type), null, this.fragment.createCustomObjectView(objects), UKConfig.config.mainColor ?: Color.BLACK, View.OnClickListener {
            this.fragment.viewModel?.data?.value?.let { value ->
                ObjectCustomListFragment.navigate(this.fragment.findNavController(), (value.config.title?.id?.let { title -> value.obj.informations?.let { info ->
                    try {
                        info[title] as String?
                    } catch (e: Exception) {
                        null
                    }
                } } ?: run {
                    ""
                }), "", this.fragment.createCustomObjectView(objects), "false")
            }
        }))
        // The whole currentList is set again so the new row shows; this needs the fragment's view
        // to exist, as view!! throws otherwise.
        this.fragment.view!!.findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(this.fragment.currentList)
    }
}
