/*
 * Wraps a generic stored object as a link between two typed ids, reading its fields from the
 * object's informations map, and keeps two in-memory caches of links: waiting and validated.
 * reloadAll fetches every link object through UKObjectService, reloads groups, then splits the
 * links into those caches by state, so the cache-based lookups only see data after a reload has
 * finished. The lookups match either end of a link, because a pair can be stored in either order.
 * Two recursive walks over validated links tell whether an object is connected, directly or
 * through other objects, to the main user.
 */
package com.lorvidex.eventlive.modules.ukLink.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKGroup
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService

class UKLink(val obj: UKObject) {
    // The state may be stored either as a string or as an integer
    val state: String
        get() {
            // A String value is returned as is; a failed cast is swallowed, so the Int read below
            // is tried next, and a value of any other type yields "".
            obj.informations?.let {
                (try { it.get("state") as String } catch (e: Exception) { null })?.let { state ->
                    return state
                }
            }
            obj.informations?.let {
                (try { it.get("state") as Int } catch (e: Exception) { null })?.let { state ->
                    return state.toString()
                }
            }
            return ""
        }

    val id1: String
        get() {
            // A missing key, a null map or a non-String value all give "", and the same holds for
            // id2, type1 and type2.
            obj.informations?.let {
                (try { it.get("id1") as String } catch (e: Exception) { null })?.let { id1 ->
                    return id1
                }
            }
            return ""
        }

    val id2: String
        get() {
            obj.informations?.let {
                (try { it.get("id2") as String } catch (e: Exception) { null })?.let { id2 ->
                    return id2
                }
            }
            return ""
        }

    val type1: String
        get() {
            obj.informations?.let {
                (try { it.get("type1") as String } catch (e: Exception) { null })?.let { type1 ->
                    return type1
                }
            }
            return ""
        }

    val type2: String
        get() {
            obj.informations?.let {
                (try { it.get("type2") as String } catch (e: Exception) { null })?.let { type2 ->
                    return type2
                }
            }
            return ""
        }


    val config: UKConfig.Link?
        get() = UKConfig.config.getLink(this.type1, this.type2)


    val isEditable: Boolean
        get() {
            // No config for this type pair counts as not editable.
            return this.config?.editable ?: false
        }

    val userId: String?
        get() {
            // type1 is checked first, so a link between two users returns id1.
            if (this.type1 == "user") {
                return this.id1
            } else if (this.type2 == "user") {
                return this.id2
            }
            return null
        }

    fun getOtherId(type: String) : String? {
        // If both types equal the given type, the first branch wins and id2 is returned.
        if (type == this.type1) {
            return this.id2
        } else if (type == this.type2) {
            return this.id1
        }
        return null
    }

    fun getOtherType(type: String) : String? {
        if (type == this.type1) {
            return this.type2
        } else if (type == this.type2) {
            return this.type1
        }
        return null
    }

    fun contains(id: String, type: String) : Boolean {
        return (this.id1 == id && this.type1 == type) || (this.id2 == id && this.type2 == type)
    }

    fun contains(id: String, type: String, type2: String) : Boolean {
        // Matches the given id on either end only when the opposite end has type2; for example,
        // with id1 "a", type1 "user" and type2 "event", contains("a", "user", "event") is true,
        // while contains("a", "user", "group") is false.
        return (this.id1 == id && this.type1 == type && this.type2 == type2) || (this.id2 == id && this.type2 == type && this.type1 == type2)
    }
    fun containsExclude(id: String, type: String, type2: String) : Boolean {
        // Same side test as above, but the opposite end's type must differ from type2.
        return (this.id1 == id && this.type1 == type && this.type2 != type2) || (this.id2 == id && this.type2 == type && this.type1 != type2)
    }

    // Walks the validated links on both sides until one reaches the main user
    fun hasLinkWithMainUser(alreadyCheck: List<UKLink>) : Boolean {
        var _alreadyCheck = alreadyCheck.toMutableList()
        // Without a main user id nothing can be reached, so the walk stops at once.
        var mainUserId = UKUser.mainUser.id ?: return false
        if (this.type1 == "user" && this.id1 == mainUserId) { return true }
        if (this.type2 == "user" && this.id2 == mainUserId) { return true }

        // Neighbours are validated links touching either end of this link whose far side has a
        // different type from this link's far side, so links of the same type pair are not
        // followed.
        var firstSide = UKLink.getWithExclude(true, id1, type1, type2)
        var secondSide = UKLink.getWithExclude(true, id2, type2, type1)
        // Every neighbour is added to the list handed down, so deeper calls skip links already
        // queued at this level and the walk ends on cycles.
        _alreadyCheck.addAll(firstSide)
        _alreadyCheck.addAll(secondSide)

        for (link in firstSide) {
            // Links are compared by all four fields rather than by the wrapped object, and the
            // test uses the list passed in, not the extended one.
            if (alreadyCheck.firstOrNull { it.type1 == link.type1 && it.id1 == link.id1 && it.id2==link.id2 && it.type2 == link.type2 } == null) {
                if (link.hasLinkWithMainUser(_alreadyCheck)) { return true }
            }
        }
        for (link in secondSide) {
            if (alreadyCheck.firstOrNull { it.type1 == link.type1 && it.id1 == link.id1 && it.id2==link.id2 && it.type2 == link.type2 } == null) {
                if (link.hasLinkWithMainUser(_alreadyCheck)) { return true }
            }
        }
        return false
    }

    companion object {
        const val type = "ukLink"
        /**
         * Waiting links have state "0" and validated ones "1"; links with any other state are in
         * neither list, and both lists stay empty until reloadAll completes.
         */
        var allWait: ArrayList<UKLink> = arrayListOf()
        var allValidate: ArrayList<UKLink> = arrayListOf()

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<UKLink> {
            return objects.map { UKLink(it) }
        }

        @JvmStatic
        fun getAll(onResponse: (List<UKLink>) -> Unit) {
            // If the service returns null, onResponse is never called.
            UKObjectService.getAll(UKLink.type, null, {
                it?.let {
                    onResponse(this.initObjects(it))
                }
            })
        }

        @JvmStatic
        fun create(id1: String, type1: String, id2: String, type2: String, validate: Boolean, onResponse: (UKLink) -> Unit) {
            // Stored as the strings "1" or "0", which is what reloadAll filters on.
            val state = if (validate) "1" else "0"
            val informations = hashMapOf(
                    "state" to state,
                    "id1" to id1,
                    "type1" to type1,
                    "id2" to id2,
                    "type2" to type2
            )

            UKObjectService.createObject(UKLink.type, informations, { obj ->
                obj?.let { onResponse(UKLink(it)) }
            })
        }

        @JvmStatic
        fun reloadAll(callback: () -> Unit) {
            UKLink.getAll() { objs ->
                UKGroup.reloadAll {
                    this.allWait = ArrayList(objs.filter { it.state == "0" })
                    this.allValidate = ArrayList(objs.filter { it.state == "1" })
                    callback()
                }
            }
        }

        @JvmStatic
        fun contains(validate: Boolean, id1: String, type1: String, id2: String, type2: String) : UKLink? {
            var all = if (validate) this.allValidate else  this.allWait
            // Either orientation matches; if both pairs are equal, a single matching end is
            // enough, since both tests can hit the same side.
            return all.firstOrNull { it.contains(id1, type1) && it.contains(id2, type2)}
        }

        @JvmStatic
        fun contains(validate: Boolean, id: String, type: String) : UKLink? {
            var all = if (validate) this.allValidate else  this.allWait
            return all.firstOrNull { it.contains(id, type)}
        }

        @JvmStatic
        fun contains(validate: Boolean, id: String, type: String, type2: String) : UKLink? {
            var all = if (validate) this.allValidate else  this.allWait
            return all.firstOrNull { it.contains(id, type, type2)}
        }

        @JvmStatic
        fun getWith(validate: Boolean, id: String, type: String) : List<UKLink> {
            var all = if (validate) this.allValidate else  this.allWait
            return all.filter { it.contains(id, type) }
        }

        @JvmStatic
        fun getWith(validate: Boolean, id: String, type: String, type2: String) : List<UKLink> {
            var all = if (validate) this.allValidate else  this.allWait
            return all.filter { it.contains(id, type, type2) }
        }

        @JvmStatic
        fun getWithExclude(validate: Boolean, id: String, type: String, type2: String) : List<UKLink> {
            var all = if (validate) this.allValidate else  this.allWait
            return all.filter { it.containsExclude(id, type, type2) }
        }
        @JvmStatic
        fun asLinkWith(type: String, id: String, ids: List<String> = listOf()) : Boolean {
            // First looks for a validated link straight to the main user, then recurses through
            // each neighbour of (id, type).
            val mainUserId = UKUser.mainUser.id ?: return false
            if (this.contains(true, id, type, mainUserId, "user") != null) {
                return true
            }
            var links = this.getWith(true, id, type)
            var _ids = ids.toMutableList()
            for (link in links) {
                val otherType = link.getOtherType(type)
                val otherId = link.getOtherId(type)
                // The visited test compares ids only, ignoring types, and checks the list as it
                // was passed in.
                if (otherType == null || otherId == null || ids.indexOf(otherId) != -1) { continue }
                // The current id, not the neighbour's, is recorded so deeper calls do not step
                // back here; it is appended once per neighbour visited.
                _ids.add(id)
                if (asLinkWith(otherType, otherId, _ids)) {
                    return true
                }
            }
            return false
        }
    }
}
