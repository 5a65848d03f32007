/*
 * Fetches random users for a module key and stores the result in the holder that getValue returns
 * for that key.
 */
package com.lorvidex.eventlive.modules.user.viewmodels

import com.lorvidex.eventlive.customs.CustomMapViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKConfig

class RandomUsersViewModel : CustomMapViewModel<List<UKUser>?>() {

    override fun refreshData(key: Any) {
        // Only module keys start a fetch; any other key leaves its holder unchanged.
        if (key is UKConfig.Companion.Module) {
            UKUserService.getRandom(key.state?.toList(), this.groupFilter) { users ->
                this.getValue(key).value = users
            }
        }
    }
}
