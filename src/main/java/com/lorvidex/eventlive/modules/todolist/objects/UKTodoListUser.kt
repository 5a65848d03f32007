/*
 * Wraps a stored object of type "UKTodoListUser" and reads its to-do fields on demand from the
 * object's informations, so each getter reflects the current stored contents. The checklist is
 * decoded into UKTodoListValue items on every read and fully re-encoded into informations on
 * write. The companion fetches objects through UKObjectService, wraps each one, and passes the
 * result to a callback; when the service returns null, the callback is never invoked. Dates come
 * from the object's creation timestamp and are formatted with the French locale.
 */
package com.lorvidex.eventlive.modules.todolist.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UKTodoListUser(val obj : UKObject) {

    private val articleType = "ukArticle"

    // The getters read from the object's informations; the setters only keep the value locally.
    var recurrence : String = ""
        get() { return obj.informations?.let { try { it["recurrence"] as String } catch (ex : Exception) { null } }  ?: return "" }
        set(value) { field = value }

    /**
     * A missing key, a non-string value or absent informations yields an empty string instead of
     * an exception.
     */
    var user : String = ""
        get() { return obj.informations?.let { try { it["user"] as String } catch (ex : Exception) { null } }  ?: return "" }
        set(value) { field = value }

    var template : String = ""
        get() { return obj.informations?.let { try { it["template"] as String } catch (ex : Exception) { null } }  ?: return "" }
        set(value) { field = value }

    var name : String = ""
        get() { return obj.informations?.let { try { it["name"] as String } catch (ex : Exception) { null } }  ?: return "" }
        set(value) { field = value }

    var restricted : String = ""
        get() { return obj.informations?.let { try { it["restricted"] as String } catch (ex : Exception) { null } }  ?: return "" }
        set(value) { field = value }

    /**
     * Derived from the creation timestamp, so it is also the key that sort orders by.
     */
    val dateBegin : Date
        get() = DateUtils.toIso8601Date(obj.mongooseCreatedAt ?: "")

    /**
     * Picks a label by recurrence: daily items show weekday and short date, weekly ones "Semaine"
     * plus the week of year, and monthly ones month and year; any other value, including an empty
     * recurrence, gives an empty string.
     */
    fun dayName() : String {
        val dateFormat = SimpleDateFormat("EEEE d MMMM yyyy", Locale.FRENCH)
        return if (recurrence == "ALLDAYS") {
            SimpleDateFormat("EEEE d MMM", Locale.FRENCH).format(dateBegin)
        } else if (recurrence == "ALLWEEKS") {
            SimpleDateFormat("'Semaine' w", Locale.FRENCH).format(dateBegin)
        } else if (recurrence == "ALLMONTH") {
            SimpleDateFormat("MMMM yyyy", Locale.FRENCH).format(dateBegin)
        } else {
            ""
        }
    }

    /**
     * Per-instance type is the article type, unlike the companion's type that is used for service
     * queries.
     */
    val type : String
        get() { return articleType }

    /**
     * A missing or non-array "users" gives an empty list, but only the array lookup is guarded, so
     * a non-string element makes the cast throw.
     */
    @get:Throws(JSONException::class)
    val users : List<String>
    get() {
        return obj.informations?.let {
            val jsonArray = try {
                it["users"] as JSONArray
            } catch (ex : Exception) {
                null
            }
            jsonArray?.let { array ->
                (0 until array.length()).map {
                    array.get(it) as String
                }
            }
        } ?: emptyList()
    }

    var list : List<UKTodoListValue>
        get() {
            // Stays null when informations is absent or "list" is not an array, which makes the
            // getter return an empty list.
            var jsonArray : JSONArray? = null
            obj.informations?.let {
                jsonArray = try {
                    it["list"] as JSONArray
                } catch (ex : Exception) {
                    // Leaves only the let block, so jsonArray keeps its null.
                    return@let
                }
            }
            return jsonArray?.let { jsonArray ->
                jsonArray.let {
                    (0 until it.length()).mapNotNull {
                        // Entries that are not JSON objects become null here and are dropped by
                        // mapNotNull.
                        val obj = try {
                            jsonArray.getJSONObject(it)
                        } catch (ex : Exception) {
                            null
                        }
                        return@mapNotNull obj?.let {
                            val obj = UKTodoListValue()
                            // Title and id are read together, so if either is missing both keep
                            // their defaults; for example, {"title":"A"} gives an item with an
                            // empty title and an empty id.
                            try {
                                val title = it.getString("title")
                                val id = it.getString("id")
                                obj.title = title
                                obj.id = id
                            } catch (ex : Exception) {}
                            // Read separately, so a missing check leaves it false without
                            // affecting title and id.
                            try {
                                val check = it.getBoolean("check")
                                obj.check = check
                            } catch (ex : Exception) {}
                            obj
                        }
                    }
                }
            } ?: emptyList()
        }
        set(value) {
            // Replaces the whole stored list in the given order; an empty list stores an empty
            // array.
            val array = JSONArray()
            value.forEach {
                val obj = JSONObject()
                obj.put("id", it.id)
                obj.put("title", it.title)
                obj.put("check", it.check)
                array.put(obj)
            }
            // When informations is null, the new list is not stored anywhere.
            obj.informations?.let {
                it.put("list", array)
            }
    }

    companion object {

        val type : String
            get() { return typeName }

        private val typeName = "UKTodoListUser"

        @JvmStatic private fun initObjects(objects: List<UKObject>) : List<UKTodoListUser> {
            return objects.map { UKTodoListUser(it) }
        }
        @JvmStatic fun getAll(groups : List<String>?, onResponse: (objects: List<UKTodoListUser>) -> Unit) {
            // Filters on the "user" field by the main user's id, or by an empty id when that user
            // has none; a null result means onResponse is never called.
            UKObjectService.getAllFilter(
                    UKTodoListUser.type,
                    groups,
                    "user",
                    UKUser.getMainUser().id ?: "",
                    { objects: List<UKObject>? ->
                        objects?.let { onResponse(initObjects(it)) }
                    }
            )
        }
        @JvmStatic fun getById(id : String, onResponse: (obj: UKTodoListUser) -> Unit) {
            UKObjectService.getById(UKTodoListUser.type, id, { obj: UKObject? ->
                obj?.let { onResponse(UKTodoListUser(it)) }
            })
        }
        @JvmStatic fun getByIds(ids : List<String>, onResponse: (objects: List<UKTodoListUser>) -> Unit) {
            UKObjectService.getByIds(UKTodoListUser.type, ids, { objects: List<UKObject>? ->
                objects?.let { onResponse(it.map { UKTodoListUser(it) }) }
            })
        }
        /**
         * Uses a 24-hour clock, so 2:05 pm is formatted as 14:05.
         */
        @JvmStatic fun getHour(str : Date) : String {
            return SimpleDateFormat("HH:mm", Locale.FRENCH).format(str)
        }
        @JvmStatic fun newFormat(str : Date) : String {
            val dateFormat = SimpleDateFormat("EEEE d MMMM yyyy", Locale.FRENCH)
            return dateFormat.format(str)
        }

        /**
         * Ascending by creation date; sortedBy is stable, so equal dates keep their input order.
         */
        @JvmStatic fun sort(list : List<UKTodoListUser>) : List<UKTodoListUser> {
            return list.sortedBy { obj -> obj.dateBegin }
        }
    }
}
