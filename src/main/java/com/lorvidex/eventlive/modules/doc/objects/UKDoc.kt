/*
 * Wraps a UKObject as a document and reads its fields from the object's informations map, using
 * the current language's version of title and content when one is stored. The companion fetches
 * objects through UKObjectService, wraps each one in UKDoc and passes the result to a callback.
 * getAll also drops documents whose groups the main user is not in. When the service hands back
 * null, the callback is never called.
 */
package com.lorvidex.eventlive.modules.doc.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils
import com.lorvidex.eventlive.utils.UKLocalizationManager
import java.text.SimpleDateFormat
import java.util.Date

class UKDoc(val obj: UKObject) {

    // Getters read from the object's informations; a missing key or a value of another type gives the default
    var title: String = ""
        get() = this.getInformations("title") ?: ""
    var authorId: String = ""
        get() = (try { this.obj.informations?.get("authorId") as? String } catch (e: Exception) { null }) ?: ""
    var date: String = ""
        get() = (try { this.obj.informations?.get("date") as? String } catch (e: Exception) { null }) ?: ""
    var color: String = ""
        get() = (try { this.obj.informations?.get("color") as? String } catch (e: Exception) { null }) ?: ""
    var photo: String = ""
        get() = (try { this.obj.informations?.get("photo") as? String } catch (e: Exception) { null }) ?: ""
    var parent: String = ""
        get() = (try { this.obj.informations?.get("parent") as? String } catch (e: Exception) { null }) ?: ""
    var type: String = ""
        get() = (try { this.obj.informations?.get("type") as? String } catch (e: Exception) { null }) ?: ""
    var objectId: String = ""
        get() = (try { this.obj.informations?.get("objId") as? String } catch (e: Exception) { null }) ?: ""
    var url: String = ""
        get() = (try { this.obj.informations?.get("url") as? String } catch (e: Exception) { null }) ?: ""
    var video: String = ""
        get() = (try { this.obj.informations?.get("video") as? String } catch (e: Exception) { null }) ?: ""
    var style: String = ""
        get() = (try { this.obj.informations?.get("style") as? String } catch (e: Exception) { null }) ?: ""
    /**
     * Only a value stored as Int is read here: a Long or Double under "index" fails the as? Int
     * cast and gives 0.
     */
    var index: Int = 0
        get() = (try { this.obj.informations?.get("index") as? Int } catch (e: Exception) { null }) ?: 0
    var content: String = ""
        get() = this.getInformations("content") ?: ""
    var groups: String = ""
        get() = (try { this.obj.informations?.get("groups") as? String } catch (e: Exception) { null }) ?: ""

    fun getDateBegin(): Date {
        return DateUtils.toIso8601Date(date)
    }
    /**
     * Formats the date as two-digit day, two-digit month and four-digit year joined by slashes, in
     * the current locale.
     */
    fun dateStr(): String {
        val df = SimpleDateFormat("dd/MM/yyyy", UKLocalizationManager.getCurrentLocale())
        // Returning early on an empty date means getDateBegin is never asked to parse an empty
        // string from this path.
        if (date.isEmpty())
            return ""
        return df.format(getDateBegin())
    }

    /*** Informations ***/
    // Localized value ("<id>_<iso>") first, the plain key when it is missing or empty
    fun getInformations(id : String) : String? {
        val lang = UKLocalizationManager.getCurrentIso()
        // With id "title" and current ISO "fr", this reads "title_fr". If that is absent or empty,
        // the plain "title" value is returned instead, which may itself be null.
        val localized = try { this.obj.informations?.get("${id}_$lang") as? String } catch (e: Exception) { null }
        if (!localized.isNullOrEmpty())
            return localized
        return try { this.obj.informations?.get(id) as? String } catch (e: Exception) { null }
    }

    companion object {
        /**
         * getAll, getById and getByIds take their own type parameter, which hides this constant
         * inside them.
         */
        val type: String = "ukDoc"

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<UKDoc> {
            return objects.map { UKDoc(it) }
        }

        /*** Get Documents ***/
        @JvmStatic
        fun getAll(type: String, onResponse: (objects : List<UKDoc>) -> Unit) {
            UKObjectService.getAll(type, null, { objects ->
                objects?.let {
                    var docs = initObjects(it)
                    // Groups are a comma-separated string split without trimming, so "staff,press"
                    // checks ["staff", "press"]. A document with no groups is shown to everyone,
                    // and a logged-out user sees only those documents.
                    docs = if (UKUser.mainUser.isLogin())
                        docs.filter { it.groups.isEmpty() || UKUser.mainUser.isInGroups(it.groups.split(",")) }
                    else
                        docs.filter { it.groups.isEmpty() }
                    onResponse(docs)
                }
            })
        }

        @JvmStatic
        fun getById(type: String, id: String, onResponse: (obj: UKDoc?) -> Unit) {
            // A null result skips the callback, so onResponse never actually receives null.
            UKObjectService.getById(type, id, { doc ->
                doc?.let { onResponse(UKDoc(it)) }
            })
        }

        @JvmStatic
        fun getByIds(type: String, ids: List<String>, onResponse: (objects: List<UKDoc>?) -> Unit) {
            // Unlike getAll, this applies no group filtering to the returned documents.
            UKObjectService.getByIds(type, ids, { objects ->
                objects?.let { onResponse(it.map { UKDoc(it) }) }
            })
        }
    }
}
