/*
 * Loads a fixed set of custom objects by id for one configured type, publishes them as a list, and
 * then adds each object's keywords. init or initialize must set ids before refreshData runs,
 * because ids is lateinit. refreshData looks up the type's config, fetches the objects and emits
 * them at once. It then sends one keyword request for each object whose informations carry a
 * non-empty keywords array, updating data as each reply arrives. If the type has no config,
 * nothing is loaded.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.update
import org.json.JSONArray

class ObjectCustomIdsViewModel: CustomViewModel<List<ObjectCustom>>() {
    private lateinit var ids: List<String>
    private var type: String = ""

    /**
     * Initialize the view model with the objects ids to be fetched
     */
    fun init(ids: List<String>, type: String) {
        this.ids = ids
        this.type = type
    }

    /**
     * Initialize the view model with the objects ids to be fetched
     */
    fun initialize(ids: List<String>, type: String) {
        this.ids = ids
        this.type = type
    }

    override fun refreshData() {
        val config = UKConfig.config.getConfig(this.type)
        if (config != null) {
            ObjectCustom.getByIds(config, this.ids) { objects ->
                this.data.value = objects

                for (obj in objects) {
                    val infos = obj.obj.informations
                    if (infos != null) {
                        var keywords: JSONArray? = null
                        try {
                            // Any exception from the lookup or from the JSONArray cast is
                            // swallowed, which leaves keywords null so this object is skipped.
                            keywords =  infos.get("keywords") as JSONArray
                        } catch (exception: Exception) {}
                        if (keywords != null) {
                            val keywordsStr = mutableListOf<String>()
                            for (i in 0 until keywords.length()) {
                                keywordsStr.add(keywords.get(i) as String)
                            }

                            if (keywordsStr.isNotEmpty()) {

                                UKObjectService.getKeywordsByIds(keywordsStr, {
                                    obj.obj.keywords = it
                                    this.data.update()
                                })
                            }
                        }
                    }
                }
            }
        }
    }
}
