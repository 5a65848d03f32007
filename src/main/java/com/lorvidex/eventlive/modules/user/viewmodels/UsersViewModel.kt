/*
 * Loads every user in one getAll request and publishes the list. It then looks up each user's
 * keyword ids and calls update on data once for each user whose keywords arrive. A null response
 * leaves the current value untouched.
 */
package com.lorvidex.eventlive.modules.user.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.update
import org.json.JSONArray

class UsersViewModel : CustomViewModel<List<UKUser>>() {
    private var restricted = false

    fun initialize(restricted : Boolean) {
        this.restricted = restricted
    }

    override fun refreshData() {
        UKUserService.getAll({
            if (it != null) {
                data.value = it
                for (u in it) {
                    // As in the paginated view model, a missing or non-array keywords entry skips
                    // the user, and each element must be a String.
                    u.informations?.let { infos ->
                        val keywordsResult =
                            try { infos.get("keywords") as JSONArray } catch (_: Exception) { null }
                        if (keywordsResult != null) {
                            val array = ArrayList<String>(keywordsResult.length())
                            for (n in 0 until keywordsResult.length()) array.add(keywordsResult.get(n) as String)
                            if (array.isNotEmpty()) {
                                UKObjectService.getKeywordsByIds(
                                    array , {
                                        u.keywords = it
                                        // Runs after this user's keywords are set, once per
                                        // finished lookup.
                                        update(data)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        })


    }
}
