/*
 * Loads the main user's favorites, groups their ids by type and fetches the referenced objects for
 * each type. It publishes a map from type name to a deduplicated list. Each fetch answers on its
 * own and writes into the same HashMap, then republishes the whole map, so the observed value
 * grows as responses arrive. Users, configured types and "ukEvent" each use their own loader;
 * other types are skipped.
 */
package com.lorvidex.eventlive.modules.favorite.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.favorite.objects.UKFavorite
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig

class FavoritesViewModel: CustomViewModel<Map<String,List<Any>>>() {


    private fun updateMap(mapList: HashMap<String, ArrayList<Any>>) {
        // toSet drops equal objects but keeps first-seen order, so [a, b, a] is published as [a,
        // b].
        var list = mapList.mapValues {
            it.value.toSet().toMutableList()
        }
        data.value = list
    }

    private fun getObjectsByType(mapList: HashMap<String, ArrayList<Any>>, ids:List<String>, type:String) {
        var config = UKConfig.config.getConfig(type)

        // A configured type always goes through ObjectCustom, even "ukEvent"; the UKEvent loader
        // runs only when no config exists. Empty ids fetch nothing and publish nothing.
        if(config != null && ids.isNotEmpty()) {
            ObjectCustom.getByIds(
                config = config,
                ids = ids,
                onResponse = {
                    mapList[type] = ArrayList(it)
                    updateMap(mapList)
                }
            )
        } else if (type == "ukEvent" && ids.isNotEmpty()) {
            UKEvent.getByIds(ids) {
                mapList[type] = ArrayList(it)
                updateMap(mapList)
            }
        }
    }

    private fun getUsers(mapList: HashMap<String, ArrayList<Any>>, ids:List<String>) {
        if (ids.isNotEmpty()) {
            UKUserService.getByIds(ids, {
                // A null response leaves the "user" entry unset.
                it?.let {
                    mapList["user"] = ArrayList(it)
                    updateMap(mapList)
                }
            })
        }
    }

    override fun refreshData() {
        UKFavorite.reloadAll {
            var mapList = HashMap<String, ArrayList<Any>>()
            var userIds = UKFavorite.all.filter { it.type == "user" }.map { it.id }
            getUsers(mapList, userIds)
            // With no favorites no fetch runs, so an empty map is published here to clear the
            // screen.
            if(UKFavorite.all.isEmpty()) {
                updateMap(HashMap())
            }
            var typeMap = UKFavorite.all.map { it.type }.toSet()

            typeMap.forEach { type ->
                when(type.lowercase()) {
                    "user" -> {
                        var ids = UKFavorite.all.filter { it.type.lowercase() == "user" }.map { it.id }
                        getUsers(mapList, ids)
                    }
                    else -> {
                        var ids = UKFavorite.all.filter { it.type == type }.map { it.id }
                        getObjectsByType(mapList, ids,type)
                    }
                }
            }
        }
    }
}
