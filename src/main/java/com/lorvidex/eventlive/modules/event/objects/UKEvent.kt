/*
 * Wraps a generic UKObject of type "ukEvent" as an event, reading each event field on demand from
 * the object's informations map rather than storing copies. The companion fetches or creates
 * objects through UKObjectService and wraps each result. It also formats dates with the current
 * locale and orders lists by the computed status. Status compares the current time against
 * dateBegin and dateEnd, which are parsed from the dateDebut and dateFin strings, so the same
 * instance can report a different status on a later call. Localized text getters prefer a key
 * suffixed with the current ISO code and fall back to the plain key, then to an empty string.
 */
package com.lorvidex.eventlive.modules.event.objects

import android.util.Log
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils
import com.lorvidex.eventlive.utils.UKLocalizationManager
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray

class UKEvent(val obj: UKObject) {
    companion object {
        /**
         * Key passed to every UKObjectService call below to select event objects; the instance
         * property type holds the same value.
         */
        val type = "ukEvent"

        @JvmStatic
        private fun initObjects(objects: List<UKObject>): List<UKEvent> {
            return objects.map { UKEvent(it) }
        }

        @JvmStatic
        fun getAll(groups: List<String>?, onResponse: (events: List<UKEvent>) -> Unit) {
            // When the service hands back null, onResponse is not invoked at all, so callers
            // receive no callback for that case; getById, getByIds and create behave the same way.
            UKObjectService.getAll(UKEvent.type, groups, fun(objs) {
                if (objs != null) {
                    onResponse(initObjects(objs))
                }
            })
        }

        @JvmStatic
        fun getById(id: String, onResponse: (event: UKEvent?) -> Unit) {
            UKObjectService.getById(UKEvent.type, id, fun(obj) {
                if (obj != null) {
                    onResponse(UKEvent(obj))
                }
            })
        }

        @JvmStatic
        fun getByIds(ids: List<String>, onResponse: (events: List<UKEvent>) -> Unit) {
            UKObjectService.getByIds(UKEvent.type, ids, fun(objs) {
                if (objs != null) {
                    onResponse(objs.map { obj -> UKEvent(obj) })
                }
            })
        }

        @JvmStatic
        fun create(url: String, userId: String, onResponse: (event: UKEvent?) -> Unit) {
            // The service receives only these two entries for a new event.
            val params = hashMapOf<String, String>()
            params["url"] = url
            params["userId"] = userId

            UKObjectService.createObject(UKEvent.type, params, fun(obj) {
                if (obj != null) {
                    onResponse(UKEvent(obj))
                }
            })
        }

        @JvmStatic
        fun newFormat(str: Date): String {
            // A new formatter is built on each call with the current locale, so a locale change
            // applies from the next call on and no formatter instance is shared between threads.
            // The pattern gives the full weekday name, the unpadded day, the full month name and a
            // four-digit year.
            val initDateFormat = SimpleDateFormat("EEEE d MMMM yyyy", UKLocalizationManager.getCurrentLocale())
            return initDateFormat.format(str)
        }

        @JvmStatic
        fun dayMonth(str: Date): String {
            val initDateFormat = SimpleDateFormat("EEEE d MMMM", UKLocalizationManager.getCurrentLocale())
            return initDateFormat.format(str)
        }

        @JvmStatic
        fun getHour(str: Date): String {
            // 24-hour clock with zero-padded hours and minutes, so 9:05 pm becomes "21:05".
            val initDateFormat = SimpleDateFormat("HH:mm", UKLocalizationManager.getCurrentLocale())
            return initDateFormat.format(str)
        }

        /** Orders events as running, then not started, then finished; each group by start date. */
        @JvmStatic
        fun sort(list: List<UKEvent>): List<UKEvent> {
            // Each filter calls status, which reads the clock and parses both dates again.
            // sortedWith is stable, so events with equal start dates keep their input order.
            // Example: [finished A, running B, not-started C] comes back as [B, C, A].
            val finished = list
                    .filter { event -> event.status == Status.Finished }
                    .sortedWith(Comparator { a, b -> a.dateBegin.compareTo(b.dateBegin) })
            val running = list
                    .filter { event -> event.status == Status.Running }
                    .sortedWith(Comparator { a, b -> a.dateBegin.compareTo(b.dateBegin) })
            val notStarted = list
                    .filter { event -> event.status == Status.NotStarted }
                    .sortedWith(Comparator { a, b -> a.dateBegin.compareTo(b.dateBegin) })
            return running + notStarted + finished
        }
    }

    val type: String = "ukEvent"

    /**
     * Shorthand for the wrapped object's informations map; the getters reach it through ?., so a
     * null map yields each getter's default.
     */
    private fun UKObject.getInformations() = informations

    enum class Status {NotStarted, Running, Finished }
    val status: Status
        get() {
            // Both boundaries count as Running. With a start of 10:00 and an end of 12:00, a
            // current time of exactly 10:00 or 12:00 gives Running, 09:59 gives NotStarted and
            // 12:00:01 gives Finished.
            val now = Date()
            if (now < dateBegin) return Status.NotStarted
            else if (now >= dateBegin && now <= dateEnd) return Status.Running
            else if (now > dateEnd) return Status.Finished
            return Status.Finished
        }

    /**
     * The JvmName renames keep the generated JVM getters from clashing with the explicit get…
     * functions at the end of the class, which have the same signatures.
     */
    @get:JvmName("titleValue")
    var title: String = ""
        get() {
            // Looks up "title_" followed by the current ISO code first. A missing key, a
            // non-String value (the failed cast is caught) or an empty string falls through to the
            // plain "title" key.
            val currentIso = UKLocalizationManager.getCurrentIso()
            var title = try {
                obj.getInformations()?.get("title_$currentIso") as String?
            } catch (e: Exception) {
                null
            }
            if (title != null && title.isNotEmpty()) {
                return title
            }
            title = try {
                obj.getInformations()?.get("title") as String?
            } catch (e: Exception) {
                null
            }
            // Unlike the localized lookup, an empty plain title is returned as is.
            if (title != null) {
                return title
            }
            return ""
        }

    @get:JvmName("dateBeginValue")
    val dateBegin: Date
        get() {
            // Re-parsed on every access from the raw dateDebut string; nothing is cached.
            return DateUtils.toIso8601Date(dateDebut)
        }

    @get:JvmName("dateEndValue")
    val dateEnd: Date
        get() {
            return DateUtils.toIso8601Date(dateFin)
        }

    @get:JvmName("participantsValue")
    val participants: List<String>
        get() {
            var participantList: JSONArray? = null
            obj.getInformations()?.let {
                try {
                    // A missing key or a value that is not a JSONArray leaves participantList
                    // null, and the getter returns an empty list.
                    participantList = it["participant"] as JSONArray

                } catch (e: Exception) {
                }
            }
            participantList?.let {
                // Each element is cast to String, so every entry must be a JSON string for this to
                // succeed.
                return List(it.length()) { index -> it[index] as String }
            }
            return emptyList()
        }

    @get:JvmName("descriptValue")
    var descript: String = ""
        get() {
            // Same lookup order as title, with the "descript_" prefix and the "descript" fallback.
            val currentIso = UKLocalizationManager.getCurrentIso()
            var title = try {
                obj.getInformations()?.get("descript_$currentIso") as String?
            } catch (e: Exception) {
                null
            }
            if (title != null && title.isNotEmpty()) {
                return title
            }
            title = try {
                obj.getInformations()?.get("descript") as String?
            } catch (e: Exception) {
                null
            }
            if (title != null) {
                return title
            }
            return ""
        }

    @get:JvmName("dateDebutValue")
    var dateDebut: String = ""
        get() {
            // Returned unparsed; dateBegin turns this string into a Date.
            val dateDebut = try {
                obj.getInformations()?.get("dateDebut") as String?
            } catch (e: Exception) {
                null
            }
            if (dateDebut != null) {
                return dateDebut
            }
            return ""
        }

    @get:JvmName("idIntervenantValue")
    var idIntervenant: List<String> = emptyList()
        get() {
            // Logs the whole informations map on every access of this property.
            Log.d("INTERVEVNANT", "IDSS " + obj.getInformations())

            val dateDebut =
                    try {
                        obj.getInformations()?.get("idIntervenant") as JSONArray?
                    } catch (e: Exception) {
                        null
                    }
            if (dateDebut != null) {
                var idIntervenant: MutableList<String> = mutableListOf()

                // For an empty array the range 0..-1 is empty, so an empty list is returned.
                // Entries whose getString throws are skipped, so the result can be shorter than
                // the array.
                for (i in 0..(dateDebut.length() - 1)) {
                    val intervenant =
                            try {
                                dateDebut.getString(i)
                            } catch (e: java.lang.Exception) {
                                null
                            }
                    if (intervenant != null) idIntervenant.add(intervenant)
                }
                return idIntervenant
            }
            return emptyList()
        }

    @get:JvmName("idModerateurValue")
    var idModerateur: List<String> = emptyList()
        get() {
            Log.d("INTERVEVNANT", "IDSS " + obj.getInformations())

            val dateDebut =
                    try {
                        // Same parsing as idIntervenant, but reading the "moderateur" key.
                        obj.getInformations()?.get("moderateur") as JSONArray?
                    } catch (e: Exception) {
                        null
                    }
            if (dateDebut != null) {
                var idModerateur: MutableList<String> = mutableListOf()

                for (i in 0..(dateDebut.length() - 1)) {
                    val moderateur =
                            try {
                                dateDebut.getString(i)
                            } catch (e: java.lang.Exception) {
                                null
                            }
                    if (moderateur != null) idModerateur.add(moderateur)
                }
                return idModerateur
            }
            return emptyList()
        }

    /**
     * Unlike the other properties, this one has no JvmName and no explicit getter below, so Java
     * sees the default getDateFin. dateEnd parses this string.
     */
    var dateFin: String = ""
        get() {
            val dateFin = try {
                obj.getInformations()?.get("dateFin") as String?
            } catch (e: Exception) {
                null
            }
            if (dateFin != null) {
                return dateFin
            }
            return ""
        }

    @get:JvmName("maximumValue")
    var maximum: String = ""
        get() {
            val maximum = try {
                // Kept as text. A value stored as anything other than a String fails the cast, and
                // the getter returns an empty string.
                obj.getInformations()?.get("maximum") as String?
            } catch (e: Exception) {
                null
            }
            if (maximum != null) {
                return maximum
            }
            return ""
        }

    @get:JvmName("urlRegisterValue")
    var urlRegister: String = ""
        get() {
            val urlRegister = try {
                obj.getInformations()?.get("urlRegister") as String?
            } catch (e: Exception) {
                null
            }
            if (urlRegister != null) {
                return urlRegister
            }
            return ""
        }

    @get:JvmName("imageValue")
    var image: String = ""
        get() {
            val image = try {
                obj.getInformations()?.get("image") as String?
            } catch (e: Exception) {
                null
            }
            if (image != null) {
                return image
            }
            return ""
        }

    @get:JvmName("channelIdValue")
    var channelId: String = ""
        get() {
            val channelId = try {
                obj.getInformations()?.get("channelId") as String?
            } catch (e: Exception) {
                null
            }
            if (channelId != null) {
                return channelId
            }
            return ""
        }

    @get:JvmName("salleValue")
    var salle: String = ""
        get() {
            val salle = try {
                obj.getInformations()?.get("salle") as String?
            } catch (e: Exception) {
                null
            }
            if (salle != null) {
                return salle
            }
            return ""
        }

    @get:JvmName("lieuValue")
    var lieu: String = ""
        get() {
            val lieu = try {
                obj.getInformations()?.get("lieu") as String?
            } catch (e: Exception) {
                null
            }
            if (lieu != null) {
                return lieu
            }
            return ""
        }

    // Java-style getters, as EventDetailFragment calls them.
    fun getTitle() = title
    /**
     * These forward to the renamed property getters, so Java callers keep the conventional get…
     * names.
     */
    fun getDateBegin() = dateBegin
    fun getDateEnd() = dateEnd
    fun getParticipants() = participants
    fun getDescript() = descript
    fun getDateDebut() = dateDebut
    fun getIdIntervenant() = idIntervenant
    fun getIdModerateur() = idModerateur
    fun getMaximum() = maximum
    fun getUrlRegister() = urlRegister
    fun getImage() = image
    fun getChannelId() = channelId
    fun getSalle() = salle
    fun getLieu() = lieu
}
