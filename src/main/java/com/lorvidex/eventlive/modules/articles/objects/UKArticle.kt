/*
 * Wraps a generic UKObject of type "ukArticle" as an article, reading each field on demand from
 * the object's informations and adding status, formatting and sorting helpers. The companion
 * functions call UKObjectService under that type string and wrap each returned UKObject in a
 * UKArticle. When the service hands back null, the callback is never invoked, so callers get no
 * signal of failure. Getters re-read informations on every access instead of caching, and the
 * start and end Dates are parsed again from their strings each time they are used.
 */
package com.lorvidex.eventlive.modules.articles.objects

import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.DateUtils
import com.lorvidex.eventlive.utils.UKLocalizationManager
import org.json.JSONArray
import org.json.JSONException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class UKArticle(val obj: UKObject) {

  enum class Status {
    NotStarted,
    Running,
    Finished
  }
  
  companion object {

    private var type = "ukArticle"
    fun getType(): String { return type }

    @JvmStatic
    fun create(title: String, content: String, category: String, photo: String, startDate: String, endDate: String, onResponse: (UKArticle) -> Unit) {
      val informations: MutableMap<String, String> = HashMap()
      informations["title"] = title
      informations["content"] = content
      informations["category"] = category
      informations["photo"] = photo
      informations["startDate"] = startDate
      informations["endDate"] = endDate

      UKObjectService.createObject(UKArticle.getType(), informations) { objUKObject: UKObject? ->
        if(objUKObject != null) {
          onResponse(UKArticle(objUKObject))
        }
      }
    }

    @JvmStatic
    fun getAll(groups: List<String>? = null, onResponse: (List<UKArticle>) -> Unit) {
      // groups is passed straight to the service; the default of null is forwarded as is.
      UKObjectService.getAll(UKArticle.getType(), groups) { arrUKObject: List<UKObject>? ->
        if(arrUKObject != null) {
          val arrUKArticle: List<UKArticle> = UKArticle.initObjects(arrUKObject)
          onResponse(arrUKArticle)
        }
      }
    }

    @JvmStatic
    fun getById(id: String, onResponse: (UKArticle) -> Unit) {
      UKObjectService.getById(UKArticle.getType(), id) { objUKObject: UKObject? ->
        if(objUKObject != null) {
          onResponse(UKArticle(objUKObject))
        }
      }
    }

    @JvmStatic
    fun getByIds(ids: List<String>, onResponse: (List<UKArticle>) -> Unit) {
      UKObjectService.getByIds(UKArticle.getType(), ids) { arrUKObject: List<UKObject>? ->
        if(arrUKObject != null) {
          val arrUKArticle: List<UKArticle> = UKArticle.initObjects(arrUKObject)
          onResponse(arrUKArticle)
        }
      }
    }

    @JvmStatic
    private fun initObjects(objects: List<UKObject>): List<UKArticle> {
      val allArticles: MutableList<UKArticle> = ArrayList()
      for(object_ in objects) {
        allArticles.add(UKArticle(object_))
      }
      return allArticles
    }

    @JvmStatic
    fun newFormat(str: Date): String{
      // Full weekday name, day of month, full month name and four-digit year in the current
      // locale; a new SimpleDateFormat is built per call, so callers share no formatter state.
      val newFormat = "EEEE d MMMM yyyy"
      val monthFormat = SimpleDateFormat(newFormat, UKLocalizationManager.getCurrentLocale())
      return monthFormat.format(str)
    }
    @JvmStatic
    fun getHour(str: Date): String{
      // HH is a 24-hour clock, so three in the afternoon prints as 15:00.
      val newFormat = "HH:mm"
      val monthFormat = SimpleDateFormat(newFormat, UKLocalizationManager.getCurrentLocale())
      return monthFormat.format(str)
    }
    @JvmStatic
    fun sort(list: List<UKArticle>): List<UKArticle> {
      // Sorts ascending by start date and then reverses, so the latest start comes first; because
      // sortedBy is stable, articles with equal start dates end up in the reverse of their input
      // order.
      return list.sortedBy { it.dateBegin }.reversed()
    }
  }

  val type = "ukArticle"

  // Prefers the value localized for the current language, then falls back to the plain key
  fun getInformations(id: String): String?{
    val currentIso = UKLocalizationManager.getCurrentIso()
    val localizedInformations = obj.informations
    val localized: String? = if (localizedInformations != null) {
      // The key is the id, an underscore and the ISO code, so title with code fr reads title_fr; a
      // missing key or a non-string value throws and becomes null.
      try { localizedInformations.get(id + "_" + currentIso) as String } catch (e: Exception) { null }
    } else {
      null
    }
    // An empty localized string counts as missing, so the plain key is used instead.
    if(localized != null && localized.isNotEmpty()) {
      return localized
    }
    val informations = obj.informations ?: return null
    return try { informations.get(id) as String } catch (e: Exception) { null }
  }

  var title: String = ""
    get() = getInformations("title") ?: ""
    set(title) {
      field = title
    }

  var urlMoreInformation: String = ""
    get() {
      // Unlike title, this reads only the plain key with no language variant; a missing or
      // non-string value yields an empty string.
      val informations = obj.informations ?: return ""
      return (try { informations.get("urlMoreInformation") as String } catch (e: Exception) { null }) ?: ""
    }
    set(urlMoreInformation) {
      field = urlMoreInformation
    }


  var content: String = ""
    get() = getInformations("content") ?: ""
    set(content) {
    field = content
  }

  var category: String = ""
    get() = getInformations("category") ?: ""
    set(category) {
    field = category
  }

  var photo: String = ""
    get() {
      val informations = obj.informations ?: return ""
      return (try { informations.get("photo") as String } catch (e: Exception) { null }) ?: ""
    }
    set(photo) {
      field = photo
    }

  var startDate: String = ""
    get() {
      val informations = obj.informations ?: return ""
      return (try { informations.get("startDate") as String } catch (e: Exception) { null }) ?: ""
    }
    set(startDate) {
      field = startDate
    }

  var video: String = ""
    get() {
      val informations = obj.informations ?: return ""
      return (try { informations.get("video") as String } catch (e: Exception) { null }) ?: ""
    }
    set(video) {
      field = video
    }


  var endDate: String = ""
    get() {
      val informations = obj.informations ?: return ""
      return (try { informations.get("endDate") as String } catch (e: Exception) { null }) ?: ""
    }
    set(endDate) {
      field = endDate
    }


  fun getStatus(): Status {
    val now = Date();
    // Both bounds are inclusive, so a now equal to dateBegin or to dateEnd counts as Running; only
    // a now later than dateEnd is Finished.
    return if (now < dateBegin)
      Status.NotStarted
    else if (now >= dateBegin && now <= dateEnd) {
      Status.Running
    }else if (now > dateEnd){
      Status.Finished
    } else {
      Status.Finished
    }
  }

  val dateEnd:  Date
    get() = DateUtils.toIso8601Date(endDate)

  val dateBegin:  Date
    get() = DateUtils.toIso8601Date(startDate)


  val participants: List<String>
    @Throws(JSONException::class)
    get() {
      val informations = obj.informations ?: return emptyList()
      // An absent or non-array participant value yields an empty list, but elements are cast to
      // String, so a non-string element throws instead of being skipped.
      val arrayObject = (try { informations.get("participant") as JSONArray } catch (e: Exception) { null }) ?: return emptyList()
      val participants: MutableList<String> = ArrayList(arrayObject.length())
      for (i in 0 until arrayObject.length()) {
        participants.add(arrayObject.get(i) as String)
      }
      return participants
    }

  var like: List<String>
    get() {
      val informations = obj.informations
      val arrayObject = (if (informations != null) {
        try { informations.get("like") as JSONArray } catch (e: Exception) { null }
      } else {
        null
      }) ?: return emptyList()
      val likes: MutableList<String> = ArrayList()
      for (i in 0 until arrayObject.length()) {
        // An element that getString cannot read is skipped, so one bad entry does not empty the
        // whole list.
        val like = (try { arrayObject.getString(i) } catch (e: Exception) { null }) ?: continue
        likes.add(like)
      }
      return likes
    }
    set(likes) {
      // Replaces the whole like array at once; when informations is null the write is dropped
      // without error.
      val arrayObject = JSONArray(likes)
      obj.informations?.put("like", arrayObject)
    }


}
