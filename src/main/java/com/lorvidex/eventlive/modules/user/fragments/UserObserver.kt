/*
 * Handles each new user from the view model by rebuilding the fragment's informations list,
 * copying the user's informations, and redrawing the UI and the cell link. It then observes group
 * names so that later changes redraw with the last user received.
 */
package com.lorvidex.eventlive.modules.user.fragments

import androidx.lifecycle.Observer
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.UserViewModel

internal class UserObserver(private val viewModel: UserViewModel, private val fragment: UserFragment)
    : Observer<UKUser> {
    /**
     * Holds the last user received, so groupNamesObserver does nothing until the first onChanged.
     */
    private var currentUser: UKUser? = null

    private val groupNamesObserver = Observer<Any?> {
        currentUser?.let { fragment.updateUi(it) }
    }

    override fun onChanged(user: UKUser) {
        currentUser = user
        user.configCustom()
            ?.let {
                // Selected customMap entries come first, then the user's non-null customs whose
                // type is not in exceptions, and a null configCustom keeps the old list.
                fragment.informations = fragment.customMap.asSequence()
                    .filter(CustomSelectedFilter)
                    .map(CustomSelectedMapper)
                    .toList() + it.asSequence()
                    .filterNotNull()
                    .filter { custom -> !fragment.exceptions.contains(custom.type) }
                    .toList()
            }
        user.informations
            ?.let { fragment.userInfos = it }
        fragment.updateUi(user)
        fragment.setCellLink()
        // Each change of group names redraws the UI with the latest user.
        viewModel.groupNames.observe(fragment, groupNamesObserver)
    }
}
