/*
 * Runs after a UKLink action: toasts the link's tintWait text, then reloads localizations, then
 * all links, and only after both finish refreshes the fragment's view model data.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.widget.Toast
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.utils.UKLocalizationManager

class UpdateUiLinkCallback(val owner: UpdateUiLinkLambda): (UKLink) -> Unit {
    override fun invoke(it: UKLink){
                    // requireActivity throws if the fragment is no longer attached to an activity
                    // when this runs.
                    val fragment = owner.fragment
                    val tintWait = owner.configLink.tintWait
                    Toast.makeText(fragment.requireActivity(), tintWait ?: "", Toast.LENGTH_SHORT).apply {
                        show()
                    }.show()
                UKLocalizationManager.reloadAll {
                        UKLink.reloadAll {
                                owner.fragment.viewModel?.refreshData()
                        }
                }
            }
        }
