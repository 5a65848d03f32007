/*
 * Loads one user by id into data, then uses the same response to fill groupNames and to turn the
 * user's keyword ids into keyword objects. Call init before refreshData, because id is lateinit
 * and reading it unset throws. The keyword step changes the user object that data already holds,
 * so it calls update() on data instead of assigning data again.
 */
package com.lorvidex.eventlive.modules.user.viewmodels

import androidx.lifecycle.MutableLiveData
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.update
import org.json.JSONArray

class UserViewModel : CustomViewModel<UKUser?>() {

    private lateinit var id: String
    val groupNames = MutableLiveData<List<UKObject>>()

    fun init(id: String) {
        this.id = id
    }

    override fun refreshData() {
        UKUserService.getById(this.id) { user ->
            if (user != null) {
                this.data.value = user

                // Groups are requested with getAll and groupFilter, not by this user's group ids;
                // a null result keeps the previous groupNames.
                if (user.groups.isNotEmpty()) {
                    UKObjectService.getAll("ukGroup", this.groupFilter) { groupNames ->
                        if (groupNames != null) {
                            this.groupNames.value = groupNames
                        }
                    }
                }

                user.informations?.let { info ->
                    var keywordsInfo: JSONArray? = null
                    // If the lookup or the cast fails, the exception is swallowed and keywordsInfo
                    // stays null, so keyword loading is skipped.
                    try {
                        keywordsInfo = info["keywords"] as JSONArray
                    } catch (_: Exception) {

                    }
                    keywordsInfo?.let {
                        val ids = mutableListOf<String>()
                        for (i in 0 until it.length()) {
                            ids.add(it[i] as String)
                        }
                        if (ids.isNotEmpty()) {

                            UKObjectService.getKeywordsByIds(ids) { keywords ->
                                user.keywords = keywords
                                this.data.update()
                            }
                        }
                    }
                }
            }
        }
    }
}
