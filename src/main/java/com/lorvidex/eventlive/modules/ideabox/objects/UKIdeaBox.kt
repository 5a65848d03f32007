/*
 * Wraps a generic UKObject of type ukIdeaBox and exposes its informations JSON as typed
 * properties. The companion fetches all ideas or creates one through UKObjectService and wraps
 * each returned object; its callbacks run only when the service returns a non-null result. Getters
 * read the JSON on every call, and setters write straight into it, doing nothing when informations
 * is null.
 */
package com.lorvidex.eventlive.modules.ideabox.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

class UKIdeaBox(val obj: UKObject)
{
    companion object {
        /**
         * Object type passed to UKObjectService for both listing and creating.
         */
        val type = "ukIdeaBox"

        @JvmStatic
        private fun initObjects(objects: List<UKObject>) : List<UKIdeaBox>
        {
            return objects.map{ UKIdeaBox(it)}
        }

        @JvmStatic
        fun getAll(onResponse: (ideasBoxs: List<UKIdeaBox>) -> Unit)
        {
            UKObjectService.getAll(type, null) {
                if(it != null)
                {
                    onResponse(initObjects(it))
                }
            }
        }

        @JvmStatic
        fun create(title: String, description: String, onResponse: (ideasBox: UKIdeaBox) -> Unit)
        {
            // A new idea starts with both counters at zero, the main user's id (empty when there
            // is none) and the current time as an ISO 8601 string; the description goes under the
            // key decript, the same key the descript property reads.
            val informations = JSONObject()

            informations.put("title", title)
            informations.put("decript", description)
            informations.put("minus", 0)
            informations.put("plus", 0)

            val userId = UKUser.getMainUser()?.id ?: ""
            informations.put("userId", userId)

            informations.put("date", DateUtils.toIso8601String(Date()))

            UKObjectService.createObjectJSON(type, informations) {
                if(it != null)
                {
                    onResponse(UKIdeaBox(it))
                }
            }
        }
    }

    var title : String
    get() = obj.informations?.let{
        // A missing key or a non-string value throws inside the try and ends as an empty string;
        // descript, userId and date are read the same way.
        try{
            it["title"] as String
        }catch (e: Exception){
            null
        }
    } ?: ""
    set(value)
    {
        obj.informations?.put("title", value)
    }

    var descript : String
        get() = obj.informations?.let{
            try{
                it["decript"] as String
            }catch (e: Exception){
                null
            }
        } ?: ""
        set(value)
        {
            obj.informations?.put("decript", value)
        }

    var userId : String
        get() = obj.informations?.let{
            try{
                it["userId"] as String
            }catch (e: Exception){
                null
            }
        } ?: ""
        set(value)
        {
            obj.informations?.put("userId", value)
        }

    /**
     * getInt also accepts a numeric string, and the 0 fallback applies only when informations is
     * null.
     */
    var minus : Int
        get() = obj.informations?.getInt("minus") ?: 0
        set(value)
        {
            obj.informations?.put("minus", value)
        }

    var plus : Int
        get() = obj.informations?.getInt("plus") ?: 0
        set(value)
        {
            obj.informations?.put("plus", value)
        }

    var date : String
        get() = obj.informations?.let{
            try{
                it["date"] as String
            }catch (e: Exception){
                null
            }
        } ?: ""
        set(value)
        {
            obj.informations?.put("date", value)
        }

    fun getDateISO() : Date
    {
        return DateUtils.toIso8601Date(date)
    }

    /**
     * Read-only; gives an empty string when channelId is missing or is not a string.
     */
    fun getChannelId() : String
    {
        return obj.informations?.let{
            try{
                (it["channelId"] as String)
            }catch (e: Exception){
                null
            }
        } ?: ""
    }

    // The setter only stores the value in the backing field; the getter always reads the JSON informations
    var responseIds : List<String> = emptyList()
        get() = obj.informations?.let{
            // Only indexes from 0 to length minus 1 where getString succeeds are kept, and each
            // kept index is read again. An empty array gives the range 0..-1 and so an empty list,
            // the same result as a missing or non-array key.
            try{
                (it["responseIds"] as JSONArray)
            }catch (e: Exception){
                null
            }
        }?.let{
            ((0..(it.length() - 1)).filter{ index -> try{it.getString(index); true  }catch (e: Exception){false}   }.map { index -> it.getString(index) })
        } ?: emptyList()
}
