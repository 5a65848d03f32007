/*
 * Loads users from id lists in two modes: init(ids) followed by refreshData() fills data, and
 * init(key, ids) followed by refreshData(key) fills that key's holder. Both modes publish the
 * fetched list first. They then send one keyword request for each user whose informations hold a
 * keywords array, and each reply sets that user's keywords and calls update() on the same holder.
 * With three such users, observers may see the list once and then up to three updates. An empty or
 * absent id list publishes an empty list without calling the service.
 */
package com.lorvidex.eventlive.modules.user.viewmodels

import android.util.Log
import com.lorvidex.eventlive.customs.CustomMapViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.update
import org.json.JSONArray

class UsersByIdsViewModel : CustomMapViewModel<List<UKUser>?>() {

    private var ids: List<String> = emptyList()
    /**
     * Holds an id list for each key; init(key, ids) fills it, refreshData(key) reads it, and a
     * repeated key replaces its earlier list.
     */
    private val mapData: HashMap<Any, List<String>> = hashMapOf()

    fun init(ids: List<String>) {
        this.ids = ids
    }

    fun init(key: Any, ids: List<String>) {
        this.mapData[key] = ids
    }

    override fun refreshData(key: Any) {
        super.refreshData(key)
        if (this.mapData[key] != null && this.mapData[key]!!.isNotEmpty()) {
            UKUserService.getByIds(this.mapData[key]!!, { users ->
                users?.let {
                    this.getValue(key).value = it
                    for (user in it) {
                        user.informations?.let { info ->
                            var keywordsInfo: JSONArray? = null
                            // If the lookup or the cast fails, keywordsInfo stays null and this
                            // user's keywords are not loaded.
                            try {
                                keywordsInfo = info["keywords"] as JSONArray
                            } catch (_: Exception) {

                            }
                            keywordsInfo?.let {
                                val ids = mutableListOf<String>()
                                for (i in 0 until it.length()) {
                                    // Each element is cast to String outside the try, so a
                                    // non-string element throws here.
                                    ids.add(it[i] as String)
                                }
                                if (ids.isNotEmpty()) {

                                    UKObjectService.getKeywordsByIds(ids) { keywords ->
                                        user.keywords = keywords
                                        this.getValue(key).update()
                                    }
                                }
                            }
                        }
                    }
                }
            }, {
                // Failures are only logged, and the key's holder keeps its previous value.
                Log.d("UsersByIdsViewModel", "ids ${it.localizedMessage}")
            })
        } else {
            this.getValue(key).value = emptyList()
        }
    }

    override fun refreshData() {
        // Works like refreshData(key), but uses the ids from init(ids) and writes into data.
        if (this.ids.isNotEmpty()) {
            UKUserService.getByIds(this.ids, {
                it?.let {
                    data.value = it
                    for (user in it) {
                        user.informations?.let { info ->
                            var keywordsInfo: JSONArray? = null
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
                                        data.update()
                                    }
                                }
                            }
                        }
                    }
                }
            }, {
                Log.d("UsersByIdsViewModel", "ids ${it.localizedMessage}")
            })
        } else {
            data.value = listOf()
        }
    }
}
