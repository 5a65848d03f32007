/*
 * Loads one custom object by id for the configured type, publishes it, then fetches its keywords
 * and attaches them to the object in place. init must run first; otherwise id and type stay empty
 * strings and getConfig alone decides whether anything loads. The object is emitted before its
 * keywords arrive, so observers see it a second time when keywords exist.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.update
import org.json.JSONArray

/**
 * Object content view model
 *
 * This class is used to manage the content of an object
 */
class ObjectCustomViewModel: CustomViewModel<ObjectCustom>() {
    private var id: String = ""
    private var type: String = ""

    /**
     * Initialize the view model with the object id to be fetched
     */
    fun init(id: String, type: String) {
        this.id = id
        this.type = type
    }

    override fun refreshData() {
        val config = UKConfig.config.getConfig(this.type)
        if (config != null) {
            ObjectCustom.getById(config, this.id) { obj ->
                this.data.value = obj
                val infos = obj.obj.informations
                if (infos != null) {
                    var keywords: JSONArray? = null
                    try {
                        keywords =  infos.get("keywords") as JSONArray
                    } catch (exception: Exception) {}
                    if (keywords != null) {
                        val keywordsStr = mutableListOf<String>()
                        for (i in 0 until keywords.length()) {
                            keywordsStr.add(keywords.get(i) as String)
                        }

                        // An empty keywords array sends no request and leaves the object as first
                        // emitted.
                        if (keywordsStr.isNotEmpty()) {

                            UKObjectService.getKeywordsByIds(keywordsStr, {
                                obj.obj.keywords = it
                                // The object was already emitted and is changed in place, so
                                // update is called on data for observers to see the keywords.
                                this.data.update()
                            })
                        }
                    }
                }
            }
        }
    }
}
