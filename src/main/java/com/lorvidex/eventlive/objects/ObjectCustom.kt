/*
 * Wraps a UKObject from UKObjectService with the UKConfig.CustomObject that describes its type,
 * and reads id, title, picture and groups from the object's data. Each companion fetcher passes
 * config.id (or "" when it is null) to the service as the type. On a non-null result it wraps
 * every UKObject with that same config before calling onResponse, and a null result skips
 * onResponse entirely. search and searchAll send a SEARCH stat through UKStats before querying.
 * generateQRLink builds a Branch short link carrying the type and object id, and hands the URL to
 * its callback only on success.
 */
package com.lorvidex.eventlive.objects

import android.content.Context
import android.util.Log
import com.lorvidex.eventlive.services.UKObjectService
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties

open class ObjectCustom(val config: UKConfig.CustomObject, val obj: UKObject) {
    /**
     * Fixed once at construction. It serves as the action metadata and the canonical-identifier
     * prefix in generateQRLink.
     */
    val type: String

    init {
        this.type = config.id ?: ""
    }

    /**
     * Empty string when the wrapped object has no id.
     */
    val id: String
        get() = obj.id ?: ""

    /**
     * The values of the fields the object type names as its title and picture.
     */
    val title: String?
        get() = config.title?.id?.let { obj.getInformations(it) }

    /**
     * Null when the config names no picture field.
     */
    val picture: String?
        get() = config.picture?.id?.let { obj.getInformations(it) }

    /**
     * The informations "groups" array; missing or not an array gives an empty list.
     */
    val groups: List<String>
        get() = obj.informations?.optJSONArray("groups")?.let { array -> (0 until array.length()).map { array.optString(it) } } ?: emptyList()

    /**
     * Builds a publicly indexed Branch object whose canonical identifier is "type/objectId" and
     * whose metadata holds "action" = type and "id" = object id. It then requests a short link
     * with channel "facebook" and feature "sharing". The result arrives asynchronously through the
     * listener.
     */
    fun generateQRLink(context: Context, callback: (url: String) -> Unit) {
        val buo = BranchUniversalObject()
            .setCanonicalIdentifier("$type/${obj.id}")
            .setTitle(config.name ?: "")
            .setContentDescription("")
            .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            .setContentMetadata(
                ContentMetadata()
                    .addCustomMetadata("action", type)
                    .addCustomMetadata("id", obj.id)
            )

        buo.generateShortUrl(
            context,
            LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing"),
            Branch.BranchLinkCreateListener { url, error ->
                if (error == null) {
                    // Listing on search happens only after the link has been created successfully.
                    buo.listOnGoogleSearch(context)
                    callback(url)
                } else {
                    // On failure the error is only logged, and callback is never invoked.
                    Log.e("Branch", error.message)
                }
            }
        )
    }

    companion object {
        @JvmStatic
        fun getAll(
            groups: List<String>?,
            config: UKConfig.CustomObject,
            onResponse: (objects: List<ObjectCustom>) -> Unit,
        ) {
            // A null groups list is forwarded to the service unchanged.
            UKObjectService.getAll(
                config.id ?: "",
                groups
            ) { objects: List<UKObject>? ->
                objects?.let { onResponse(initObjects(config, it)) }
            }
        }

        @JvmStatic
        fun getById(
            config: UKConfig.CustomObject,
            id: String,
            onResponse: (obj: ObjectCustom) -> Unit,
        ) {
            // Yields a single wrapper. A null object from the service produces no response.
            UKObjectService.getById(
                config.id ?: "",
                id
            ) { obj: UKObject? ->
                obj?.let { onResponse(ObjectCustom(config, it)) }
            }
        }

        @JvmStatic
        fun getByIds(
            config: UKConfig.CustomObject,
            ids: List<String>,
            onResponse: (objects: List<ObjectCustom>) -> Unit,
        ) {
            // The ids are forwarded as given.
            UKObjectService.getByIds(
                config.id ?: "",
                ids
            ) { objects: List<UKObject>? ->
                objects?.let { onResponse(initObjects(config, it)) }
            }
        }

        @JvmStatic
        fun getPage(
            config: UKConfig.CustomObject,
            groups: List<String>?,
            page: Int,
            sorter: String?,
            onResponse: (objects: List<ObjectCustom>) -> Unit,
        ) {
            // page and sorter are forwarded as given. A null sorter is passed through.
            UKObjectService.getAllPaginate(
                config.id ?: "",
                groups,
                page,
                sorter
            ) { objects: List<UKObject>? ->
                objects?.let { onResponse(initObjects(config, it)) }
            }
        }

        @JvmStatic
        fun getRandom(
            groups: List<String>?,
            config: UKConfig.CustomObject,
            onResponse: (objects: List<ObjectCustom>) -> Unit,
        ) {
            UKObjectService.getRandom(
                config.id ?: "",
                groups
            ) { objects: List<UKObject>? ->
                objects?.let { onResponse(initObjects(config, it)) }
            }
        }

        @JvmStatic
        fun search(
            config: UKConfig.CustomObject,
            name: String,
            search: String,
            ids: List<String>,
            onResponse: (objects: List<ObjectCustom>) -> Unit,
        ) {
            // Records the raw search text under a label built from the config id.
            UKStats.sendStats(
                "SEARCH",
                "search_" + config.id,
                search
            )
            // The query uses name and search, and the fourth argument is always true.
            UKObjectService.search(
                config.id ?: "",
                name,
                search,
                true,
            ) { objects: List<UKObject>? ->
                objects?.let { onResponse(initObjects(config, it)) }
            }
        }

        @JvmStatic
        fun searchAll(
            config: UKConfig.CustomObject,
            groups: List<String>?,
            values: List<Pair<String, String>>,
            page: Int?,
            and: Boolean,
            onResponse: (objects: List<ObjectCustom>) -> Unit,
        ) {
            // The stat value is empty here because the criteria are field/value pairs rather than
            // one text.
            UKStats.sendStats(
                "SEARCH",
                "search_" + config.id,
                ""
            )
            // values are field/value pairs. The and flag is forwarded with them, and page may be
            // null.
            UKObjectService.searchTwo(
                config.id ?: "",
                values,
                groups,
                page,
                and
            ) { objects: List<UKObject>? ->
                objects?.let { onResponse(initObjects(config, it)) }
            }
        }

        @JvmStatic
        private fun initObjects(
            config: UKConfig.CustomObject,
            objects: List<UKObject>,
        ): List<ObjectCustom> {
            // Keeps the service's order, gives every wrapper the same config, and turns an empty
            // list into an empty list.
            return objects.map { ObjectCustom(config, it) }
        }

    }
}
