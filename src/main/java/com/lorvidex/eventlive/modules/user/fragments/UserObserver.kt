package com.lorvidex.eventlive.modules.user.fragments

import androidx.lifecycle.Observer
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.UserViewModel

internal class UserObserver(private val viewModel: UserViewModel, private val fragment: UserFragment)
    : Observer<UKUser> {
    override fun onChanged(user: UKUser) {
        // When configCustom returns null, informations keeps its previous value.
        user.configCustom()
            ?.let {
                // Selected customs from customMap come first, then the user's non-null customs
                // whose type is not excepted.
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
        // Each change of group names redraws the UI with this user.
        viewModel.groupNames.observe(fragment, Observer {
            fragment.updateUi(user)
        })
    }
}
