/*
 * Holds an app configuration whose nested Module describes one configured entry: string flags,
 * group rules held as UserStates, and display fields. A Module comes either from deserialization
 * under its SerialName keys or from createModuleObject, which fills fields from plain arguments.
 * The urlValue, titleValue and imageValue getters ask UKConfig.getConfig().getHomeDic for the
 * entry matching _id. They read a key suffixed with the ISO from
 * UKLocalizationManager.getCurrentIso, and fall back to the module's own field when there is no
 * entry or the read throws. getGroupFilterList turns groupFilter into a list of strings.
 */
package com.lorvidex.eventlive.objects

import android.util.Log
import com.lorvidex.eventlive.utils.UKLocalizationManager
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
public class UKConfig {

    companion object {

        // A config entry: its text, image, visibility and group fields, plus
        // accessors that read localized values from the home dictionary.
        @Serializable
        data class Module(
            @SerialName("text") var text: String? = null,
            @SerialName("visibleFrom") var visibleFrom: String? = "",
            @SerialName("inApp") var inApp: String? = "",
            @SerialName("visibleTo") var visibleTo: String? = "",
            @SerialName("type") var type: String? = "",
            @SerialName("id") var id: String? = "",
            @SerialName("sorter") var sorter: String? = "",
            @SerialName("_id") var _id: String? = "",
            @SerialName("object_type") var object_type: String? = "",
            @SerialName("name") var name: String? = "",
            @SerialName("photo") var photo: String? = "",
            @SerialName("images") var images: String? = "",
            @SerialName("state") var state: UserStates? = null,
            @SerialName("groupFilter") var groupFilter: UserStates? = null,
            @SerialName("groupRestricted") var groupRestricted: UserStates? = null,
            @SerialName("groupTextRestricted") var groupTextRestricted: String? = "",
            @SerialName("adminGroup") var adminGroup: UserStates? = null,
            @SerialName("category") var category: String? = null,
            @SerialName("style") var style: String? = null,
            @SerialName("style_view") var style_view: String? = null,
            @SerialName("group_by") var group_by: String? = null,
            @SerialName("subTitle") var subTitle: String? = "",
            @SerialName("channelType") var channelType: String? = "",
            @SerialName("image") var image: String?="",
            @SerialName("geoloc") var geoloc: String? = "",
            @SerialName("url") var url: String?="",
            @SerialName("scanAdmin") var scanAdmin: String? = "",

            @SerialName("channel") var channel: String? = "false",
            @SerialName("splitByDate") var splitByDate: String? = "false",
            @SerialName("showParticipant") var showParticipant: String? = "true",
            @SerialName("previewNotLogin") var previewNotLogin: String? = "false",
            @SerialName("informationLogout") var informationLogout: String? = "false"
        ) {
            companion object {
                /**
                 * Builds a Module and wraps each of the three group lists in a new UserStates.
                 * Fields with no parameter, such as _id, name, photo and flag strings like
                 * channel, keep their constructor defaults. Because _id is not set here, the
                 * localized getters look up the home dictionary with the default _id. The geoloc
                 * parameter defaults to "false", which replaces the field's own default.
                 */
                fun createModuleObject(text: String, image: String, url: String,
                                       id: String, grpFilter: List<String>, grpRestricted: List<String>, grpTextRestricted: String,
                                       adminGrp: List<String>, type:String,visibleFrom : String ,
                                       visibleTo: String, inApp: String, style: String, style_view: String?=null, group_by: String?=null, subTitle: String = ""
                                       ,channelType: String, geoloc: String?="false"): UKConfig.Companion.Module {
                    val module = UKConfig.Companion.Module()
                    module.text = text
                    module.image = image
                    module.url = url
                    module.id = id
                    module.groupFilter = UserStates(group = grpFilter)
                    module.groupRestricted = UserStates(group = grpRestricted)
                    module.groupTextRestricted = grpTextRestricted
                    module.adminGroup = UserStates(group = adminGrp)
                    module.type = type
                    module.visibleFrom = visibleFrom
                    module.visibleTo = visibleTo
                    module.inApp = inApp
                    module.style = style
                    module.style_view = style_view
                    module.group_by = group_by
                    module.subTitle = subTitle
                    module.channelType = channelType
                    module.geoloc = geoloc
                    return module
                }
            }

            // Localized "url_<iso>" from the home dictionary, falling back to url.
            @SerialName("urlValue")
            var urlValue: String? = null
                get() {
                    // Every read recomputes urlValue, and the stored backing value is never read.
                    // The lookup is skipped only when _id is null; otherwise the fallback is
                    // reached when getHomeDic returns null or getString throws.
                    val uid = this._id
                    if (uid != null) {
                        UKConfig.getConfig().getHomeDic(uid)?.let { returnMessage ->
                            try {
                                // The key is built on each read, so ISO "fr" gives "url_fr". Any
                                // exception thrown by getString is swallowed, which sends control
                                // on to the field fallback.
                                return returnMessage.getString("url_" + UKLocalizationManager.getCurrentIso())
                            } catch (e: Exception) {
                            }
                        }
                    }
                    Log.d("RETURNNNN","VALUUUE ----> "+url)
                    // A null url becomes an empty string, so this fallback never returns null
                    // despite the String? type.
                    return this.url ?: ""
                }

            // Localized "text_<iso>" from the home dictionary, falling back to text.
            @SerialName("titleValue")
            var titleValue: String? = null
                get() {
                    val uid = this._id
                    if (uid != null) {
                        UKConfig.getConfig().getHomeDic(uid)?.let { returnMessage ->
                            try {
                                // Same lookup as urlValue with the "text_" prefix; a null text
                                // falls back to an empty string.
                                return returnMessage.getString("text_" + UKLocalizationManager.getCurrentIso())
                            } catch (e: Exception) {
                            }
                        }
                    }
                    Log.d("RETURNNNN","VALUUUE ----> "+text)
                    return this.text ?: ""
                }

            // Localized "image_<iso>" from the home dictionary, falling back to image.
            @SerialName("imageValue")
            var imageValue: String? = null
                get() {
                    val uid = this._id
                    if (uid != null) {
                        UKConfig.getConfig().getHomeDic(uid)?.let { returnMessage ->
                            try {
                                // Same lookup with the "image_" prefix; the fallback returns
                                // image, and a null image becomes an empty string.
                                return returnMessage.getString("image_" + UKLocalizationManager.getCurrentIso())
                            } catch (e: Exception) {
                            }
                        }
                    }
                    Log.d("RETURNNNN","VALUUUE ----> "+this.text)
                    return this.image ?: ""
                }


            fun getGroupFilterList(): List<String>? {
                // Flattens groupFilter into one comma-joined string; a null groupFilter gives an
                // empty string.
                var listDistrict = groupFilter?.joinToString(",") ?: ""

                // Empty joined text means no filter, and it is reported as null rather than as an
                // empty list.
                if (listDistrict.isEmpty())
                    return null


                // Splitting breaks any entry that contains a comma into separate items and keeps
                // empty pieces, so joined text "a,,b" gives ["a", "", "b"].
                val districts = listDistrict.split(",").map { it }
                // Splitting a non-empty string yields at least one element, so this returns the
                // list whenever the emptiness check above passed.
                return if (districts.isNotEmpty()) districts else null
            }
        }
    }
}
