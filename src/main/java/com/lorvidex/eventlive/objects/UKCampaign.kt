/*
 * Wraps a UKObject as an ad campaign that a list can show. Each getter reads its value from the
 * object's informations on every access. A missing key, a value of another type, or a failing read
 * gives 0, "" or an empty list. The companion loads campaigns of type "ukCampaign" through
 * UKObjectService. It can keep only those whose date window, place list, click cap and view cap
 * all pass, then hand them to a callback. Every loader calls its callback only when the service
 * returns a non-null result; otherwise nothing is called.
 */
package com.lorvidex.eventlive.objects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils
import java.util.Date
import kotlin.jvm.JvmStatic
import org.json.JSONArray

/**
 * Implements CustomViewObject so a list adapter can inflate ukcampaign_thumbnail and bind it
 * through UKCampaignThumbnailHolder.
 */
class UKCampaign (val obj: UKObject) : CustomViewObject {

    val type: String = "ukCampaign"
    override fun getHolder(itemView: View): CustomHolder<*> = UKCampaignThumbnailHolder(itemView)
    override fun getLayout(): Int = R.layout.ukcampaign_thumbnail


    /**
     * The getter never reads the backing field, so assigning to click changes nothing that is read
     * back. The value comes only from informations. A stored "click" that is not an Int, such as
     * the string "5", yields 0.
     */
    var click: Int = 0
        get() {
            val _click = obj.informations?.let {
                try {
                    it.get("click") as? Int
                } catch (e: Exception) {
                    null
                }
            }
            if (_click != null) {
                return _click
            } else {
                return 0
            }

        }

    /**
     * A result of 0, whether stored or defaulted, means no click cap in checkClick.
     */
    var maxClick: Int = 0
        get() {
            val _max = obj.informations?.let {
                try {
                    it.get("maxClick") as? Int
                } catch (e: Exception) {
                    null
                }
            }
            if (_max != null) {
                return _max
            } else {
                return 0
            }

        }

    /**
     * As with maxClick, 0 turns the view cap off in checkView.
     */
    var maxViews: Int = 0
        get() {
            val _max = obj.informations?.let {
                try {
                    it.get("maxViews") as? Int
                } catch (e: Exception) {
                    null
                }
            }
            if (_max != null) {
                return _max
            } else {
                return 0
            }

        }

    /**
     * Current view count compared against maxViews; it defaults to 0 when absent or not an Int.
     */
    var views: Int = 0
        get() {
            val _max = obj.informations?.let {
                try {
                    it.get("views") as? Int
                } catch (e: Exception) {
                    null
                }
            }
            if (_max != null) {
                return _max
            } else {
                return 0
            }

        }

    var groups: String = ""
        get() {
            val _groups = obj.informations?.let {
                try {
                    it.get("groups") as? String
                } catch (e: Exception) {
                    null
                }
            }
            if (_groups != null) {
                return _groups
            } else {
                return ""
            }

        }

    /**
     * linkApp and linkUrl are plain strings taken from informations, "" when missing or not a
     * String.
     */
    var linkApp: String = ""
        get() {
            val _link = obj.informations?.let {
                try {
                    it.get("linkApp") as? String
                } catch (e: Exception) {
                    null
                }
            }
            if (_link != null) {
                return _link
            } else {
                return ""
            }

        }

    var linkUrl: String = ""
        get() {
            val _link = obj.informations?.let {
                try {
                    it.get("linkUrl") as? String
                } catch (e: Exception) {
                    null
                }
            }
            if (_link != null) {
                return _link
            } else {
                return ""
            }

        }

    /**
     * End of the display window, passed as text to DateUtils.toIso8601Date in checkDate.
     */
    var dateFin: String = ""
        get() {
            val _date = obj.informations?.let {
                try {
                    it.get("dateFin") as? String
                } catch (e: Exception) {
                    null
                }
            }
            if (_date != null) {
                return _date as String
            } else {
                return ""
            }

        }

    /**
     * Start of the display window, read the same way as dateFin.
     */
    var dateDebut: String = ""
        get() {
            val _date = obj.informations?.let {
                try {
                    it.get("dateDebut") as? String
                } catch (e: Exception) {
                    null
                }
            }
            if (_date != null) {
                return _date as String
            } else {
                return ""
            }

        }

    var title: String = ""
        get() {
            val _title = obj.informations?.let {
                try {
                    it.get("title") as? String
                } catch (e: Exception) {
                    null
                }
            }
            if (_title != null) {
                return _title
            } else {
                return ""
            }

        }

    /**
     * Builds a new list on each read and skips entries whose getString throws. With an empty array
     * the range 0..-1 has no steps, so the result is an empty list.
     */
    var images: List<String>
        get() {
            val _images = obj.informations?.let {
                try {
                    it.get("images") as? JSONArray
                } catch (e: Exception) {
                    null
                }
            }

            if (_images != null) {
                val _array = ArrayList<String>()
                for (i in (0).rangeTo(_images.length() -1)) {
                    val _image = try {
                        _images.getString(i)
                    }
                    catch (e: Exception) { null}
                    if (_image != null) {
                        _array.add(_image)
                    }
                }
                return _array
            } else {
                return emptyList()
            }

        }
        set(value) {
            // The setter overwrites the whole "images" key with a JSONArray made from the list.
            // Nothing is stored when informations is null.
            val images = JSONArray(value)
            obj.informations?.let {
                it.put("images", images)
            }
        }
    /**
     * Place identifiers matched one by one in checkPlace; the setter behaves like the images
     * setter.
     */
    var place: List<String>
        get() {
            val _places = obj.informations?.let {
                try {
                    it.get("place") as? JSONArray
                } catch (e: Exception) {
                    null
                }
            }

            if (_places != null) {
                val _array = ArrayList<String>()
                for (i in (0).rangeTo(_places.length() -1)) {
                    val _place = try {
                        _places.getString(i)
                    }
                    catch (e: Exception) { null}
                    if (_place != null) {
                        _array.add(_place)
                    }
                }
                return _array
            } else {
                return emptyList()
            }

        }
        set(value) {
            val places = JSONArray(value)
            obj.informations?.let {
                it.put("place", places)
            }
        }

    companion object {

        /**
         * Private so callers only see the read-only type, which is the key every UKObjectService
         * call uses.
         */
        private var campaignType = "ukCampaign"
        val type: String get() = campaignType

        /**
         * Cache of campaigns, replaced as a whole by reloadAll; nothing else shown here writes to
         * it.
         */
        var all = ArrayList<UKCampaign>()

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<UKCampaign> {
            return objects.map {
                UKCampaign(it)
            }
        }

        @JvmStatic
        fun getAll(onResponse: (List<UKCampaign>) -> (Unit)) {
            UKObjectService.getAll(type, null) {objects ->
                if (objects != null) {
                    onResponse(UKCampaign.initObjects(objects))
                }
            }
        }
        @JvmStatic
        fun reloadAll(callback: () -> (Unit)) {
            getAll {campaigns ->
                UKCampaign.all = ArrayList<UKCampaign>(campaigns)
                callback()
            }
        }

        @JvmStatic
        fun getById(id: String, onResponse: (UKCampaign) -> (Unit)) {
            // onResponse runs only when the service finds an object; a null result is dropped
            // without a call.
            UKObjectService.getById(type, id) { uk->
                uk?.let {
                    onResponse(UKCampaign(it))
                }

            }
        }
        @JvmStatic
        fun getByIds(ids: List<String>, onResponse: (List<UKCampaign>) -> (Unit)) {
            // Order and count of the result follow what the service returns, not the ids list.
            UKObjectService.getByIds(type, ids) { objects ->
                objects?.let {
                    onResponse(it.map { UKCampaign(it)})
                }

            }
        }

        /** garde les campagnes valides par date, emplacement, clics et vues */
        @JvmStatic
        fun keepCampaignByDateAndPlace(
            campaign: List<UKCampaign>,
            _id: String,
            home: Boolean = false
        ): List<UKCampaign> {
            // The checks run in order and stop at the first failure. With home true, the literal
            // "home" replaces _id as the place. For example, a campaign whose place is ["stand12"]
            // passes for _id "stand12" with home false but fails with home true.
            val _campaigns = ArrayList<UKCampaign>()
            if (!home) {
                for (_campagin in campaign) {
                    if (
                        _campagin.checkDate() &&
                        _campagin.checkPlace(_id) &&
                        _campagin.checkClick() &&
                        _campagin.checkView()
                    ) {
                        _campaigns.add(_campagin)
                    }
                }
            } else {
                for (_campagin in campaign) {
                    if (
                        _campagin.checkDate() &&
                        _campagin.checkPlace("home") &&
                        _campagin.checkClick() &&
                        _campagin.checkView()
                    ) {
                        _campaigns.add(_campagin)
                    }
                }
            }


            return _campaigns
        }

        /** recuperer les campagnes pour les spots publicitaires */
        @JvmStatic
        fun displayPub(_id: String, home: Boolean, callback: (List<UKCampaign>) -> (Unit)) {

            // Fetches from the service on every call instead of using the all cache. The callback
            // can receive an empty list when nothing passes.
            UKCampaign.getAll { campaigns ->
                var _pub = UKCampaign.keepCampaignByDateAndPlace(campaigns, _id, home)
                callback(_pub)
            }


        }
    }

    /**
     * Exact, case-sensitive string equality. A campaign with no place entries never matches.
     */
    fun checkPlace(fromConfig: String): Boolean {
        val places = this.place
        for (p in places) {
            if (p == fromConfig) {
                return true
            }
        }
        return false
    }

    /** Fonction appeler pour verifi si pas superieur*/
    fun checkClick(): Boolean {
        // With maxClick 10, a click count of 9 passes and 10 fails, so the cap is exclusive.
        val maxClick = this.maxClick
        if (maxClick == 0) {
            return true
        }
        val click = this.click
        return (click < maxClick)
    }

    /** Fonction appeler pour verifi si pas superieur */
    fun checkView(): Boolean {
        // Same rule as checkClick: with maxViews 100, 99 views pass and 100 views fail.
        val max = this.maxViews
        if (max == 0) {
            return true
        }
        val view = this.views
        return (view < max)
    }

    fun checkDate(): Boolean {
        val _start = DateUtils.toIso8601Date(this.dateDebut)
        val _end = DateUtils.toIso8601Date(this.dateFin)
        val _now = Date()
        val checkDateStart = _now.compareTo(_start)
        val checkDateEnd = _now.compareTo(_end)
        // Both bounds are strict, so the campaign is shown only after dateDebut and before
        // dateFin. A moment exactly equal to either bound fails.
        return (checkDateStart > 0 && checkDateEnd < 0)
    }

}
