/*
 * Loads the custom objects of one type, either all of them or those matching a text search, and
 * attaches each object's keywords afterwards. One of the initialize overloads must set type first.
 * refreshData hands off to search whenever search holds a non-empty string, and otherwise calls
 * getAll with the group filter. Both paths emit the result list at once, then send one keyword
 * request for each object that has a non-empty keywords array. Each reply mutates its object and
 * updates data, so observers may receive several emissions per load.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.update
import org.json.JSONArray

class ObjectsCustomsViewModel: CustomViewModel<List<ObjectCustom>>() {
    private lateinit var module: UKConfig.Companion.Module
    /**
     * Set by an initialize overload; initialize(module) leaves it unset when module.id is null,
     * and refreshData or search then load nothing.
     */
    private lateinit var type: String
    var search: String? = null

    /**
     * Initialize the view model
     * @param module The module to load the objects from
     */
    fun initialize(module: UKConfig.Companion.Module) {
        this.module = module
        // When module.id is null, type is not assigned, so a value set earlier by initialize(type)
        // is kept.
        this.module.id?.let { this.type = it }
    }

    /**
     * Initialize the view model with the given type
     * @param type Nom unique de l'objet
     */
    fun initialize(type: String) {
        this.type = type
    }

    override fun refreshData() {
        if (!this::type.isInitialized) return
        // For example, search = "abc" goes to search(), while null or "" loads everything through
        // getAll.
        if (this.search != null && this.search?.isNotEmpty() == true) {
            this.search()
            return
        }

        UKConfig.config.getConfig(this.type)?.let { config ->
            ObjectCustom.getAll(this.getGroupFilter(), config) { result ->
                this.data.value = result

                for (custom in result) {
                    val infos = custom.obj.informations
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

                            if (keywordsStr.isNotEmpty()) {

                                UKObjectService.getKeywordsByIds(keywordsStr) {
                                    custom.obj.keywords = it
                                    this.data.update()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun search() {
        if (!this::type.isInitialized) return
        UKConfig.config.getConfig(this.type)?.let { config ->
            val ownerField = config.title?.id ?: ""
            // Calling search directly while search is null searches for an empty string rather
            // than returning.
            val search = search ?: ""

            ObjectCustom.searchAll(config, this.getGroupFilter(), listOf(ownerField to search), 0, false) { result ->
                this.data.value = result

                for (custom in result) {
                    val infos = custom.obj.informations
                    if (infos != null) {
                        var keywords: JSONArray? = null
                        try {
                            // Any exception from the lookup or the cast leaves keywords null and
                            // skips this object.
                            keywords =  infos.get("keywords") as JSONArray
                        } catch (exception: Exception) {}
                        if (keywords != null) {
                            val keywordsStr = mutableListOf<String>()
                            for (i in 0 until keywords.length()) {
                                keywordsStr.add(keywords.get(i) as String)
                            }

                            if (keywordsStr.isNotEmpty()) {

                                UKObjectService.getKeywordsByIds(keywordsStr) {
                                    custom.obj.keywords = it
                                    this.data.update()
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
