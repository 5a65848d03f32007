/*
 * Wraps a UKObject and reads poll fields (start and end dates, title, questions, per-user
 * responses) from its informations JSON, returning empty values when a key is missing or has
 * another type. The companion functions fetch or create objects of type "ukSondage" through
 * UKObjectService and wrap each result, calling back only when the service returns non-null. User
 * responses live in one JSON array of "userId-questionNumber" strings, which setUserQuestionNumber
 * rewrites whole through the usersResponse setter. useringroup checks the main user's groups
 * against a comma-separated groups string.
 */
package com.lorvidex.eventlive.modules.sondage.objects

import android.util.Log
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils
import org.json.JSONArray
import java.util.Date

class UKSondage(obj: UKObject) {
    val obj: UKObject = obj

    companion object {
        val type = "ukSondage"

        @JvmStatic
        internal fun initObjects(objects: List<UKObject>): List<UKSondage> {
            return objects.map { UKSondage(it) }
        }

        @JvmStatic
        fun getAll(groups: List<String>?, onResponse: (objects: List<UKSondage>) -> Unit) {
            // When the service returns a null list, onResponse is not called at all.
            UKObjectService.getAll(type, groups, { objects: List<UKObject>? ->
                objects?.let { objects -> onResponse(initObjects(objects)) }
            })
        }

        @JvmStatic
        fun create(url: String, userId : String, onResponse: (sondage: UKSondage) -> Unit) {
            val params = HashMap<String, String>()
            params["url"] = url
            params["userId"] = userId
            UKObjectService.createObject(type, params, { obj: UKObject? ->
                obj?.let { obj -> onResponse(UKSondage(obj)) }
            })
        }
    }

    var dateDebut: String = ""
        get() {
            // Read from informations on every access; a missing key or non-string value throws
            // inside the try and yields "".
            val value = obj.informations?.let { obj ->
                try {
                    obj.get("dateDebut") as String
                } catch (e: java.lang.Exception) {
                    null
                }
            }
            return value ?: ""
        }

    var dateFin: String = ""
        get() {
            val value = obj.informations?.let { obj ->
                try {
                    obj.get("dateFin") as String
                } catch (e: java.lang.Exception) {
                    null
                }
            }
            return value ?: ""
        }

    var titre: String = ""
        get() {
            val value = obj.informations?.let { obj ->
                try {
                    obj.get("titre") as String
                } catch (e: java.lang.Exception) {
                    null
                }
            }
            return value ?: ""
        }

    var questions: List<String> = listOf()
        get() {
            val value = obj.informations?.let { obj ->
                try {
                    obj.get("questions") as JSONArray
                } catch (e: java.lang.Exception) {
                    null
                }
            }
            val objects = mutableListOf<String>()
            // Elements whose getString throws are skipped, so the list keeps only readable entries
            // in array order.
            value?.let {
                for (i in 0 until  value.length()) {
                    try {
                        value.getString(i)?.let { obj ->
                            objects.add(obj)
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }
            }
            return objects ?: listOf()
        }

    // Entries have the form "<userId>-<questionNumber>"
    var usersResponse : List<String>
        get() {
            val value = obj.informations?.let { obj ->
                try {
                    obj.get("usersResponse") as JSONArray
                } catch (e: java.lang.Exception) {
                    null
                }
            }
            val objects = mutableListOf<String>()
            value?.let {
                for (i in 0 until  value.length()) {
                    try {
                        value.getString(i)?.let { obj ->
                            objects.add(obj)
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }
            }
            return objects.toList()
        }
        set(value) {
            // When informations is null the assignment is silently dropped and the getter keeps
            // returning the old array.
            obj.informations?.let { obj ->
                obj.put("usersResponse", JSONArray(value))

            }
        }

    fun getDateBegin() : Date? {
        // Parsing is left to DateUtils; an empty dateDebut is passed through like any other
        // string.
        return DateUtils.toIso8601Date(dateDebut)
    }

    fun getDateEnd() :Date?{

        return DateUtils.toIso8601Date(dateFin)
    }

    /**
     * Returns the first entry whose part before the last "-" equals userId.
     */
    fun getUserQuestionResponseStr(userId: String) : String? {
        for (s in usersResponse){
            // substringBeforeLast keeps dashes inside the user id: "a-b-3" gives "a-b", so it
            // matches userId "a-b".
            if (s.substringBeforeLast("-") == userId){
                return  s
            }
        }
        return null
    }
    fun getUserQuestionNumber(userId: String) : Int? {
        val regex = "-".toRegex()
        getUserQuestionResponseStr(userId)?.let { res ->
            val list = res?.split(regex)
            // For "u1-2" the split gives ["u1","2"] and 2 is returned; an entry with no "-" gives
            // a one-element list and null.
            if (list!!.size > 1){
                return list[1].toInt()
            }
        }
        return null

    }
    fun setUserQuestionNumber(userId:String , questionNumber: Int){
        var nlist = mutableListOf<String>()

        usersResponse.toMutableList().let {
            nlist = it
        }
        // Only the first entry for this user is removed before the new one is appended, so
        // ["u1-2","u2-1"] set for u1 to 3 becomes ["u2-1","u1-3"].
        getUserQuestionResponseStr(userId)?.let { str ->
            if (nlist.indexOf(str) != -1)
                nlist.remove(str)
        }


        nlist.add("$userId-$questionNumber")
        usersResponse = nlist.toList()
    }
    fun useringroup(): Boolean {
        val str =  obj.informations?.let { obj ->
            try {
                obj.get("groups") as String
            } catch (e: java.lang.Exception) {
                null
            }
        }


        // A missing or non-string groups value skips this block and falls through to return true.
        str?.let {str ->
            if (str.isNullOrEmpty()){
                Log.d("STAGE ","STAGEEEEEEEEE null $str")
                return true
            }
            else{
                // Items are split on "," without trimming, so "a, b" yields " b" and a user group
                // "b" would not match it.
                var list = str.split(",").toMutableList()
                for (group in UKUser.getMainUser().groups){
                    val indx = list.indexOf(group)
                    if (indx != -1){
                        Log.d("STAGE ","STAGEEEEEEEEE $indx   $group")
                        return  true
                    }
                }
                Log.d("STAGE ","STAGEEEEEEEEE  falseee ")
                return false
            }
        }
        Log.d("STAGE ","STAGEEEEEEEEE null $str")
        return true
    }
}
