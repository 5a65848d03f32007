/*
 * Defines a serializable configuration holder whose only content is the nested Module record of
 * thirty-two nullable settings, twenty-eight strings and four UserStates values. Module's fields
 * are private with no accessors here, so values enter through kotlinx.serialization, which writes
 * private backing properties too, and leave through toString or comparison. equals and hashCode
 * both walk the same fields in the same order, keeping equal instances at equal hash codes so
 * Modules work as set members or map keys.
 */
package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

/**
 * UKConfig has no properties of its own, so it serializes as an empty object.
 */
@Serializable
class UKConfig {
    companion object {
        /**
         * Plain class rather than data class, so equals, hashCode and toString are written out by
         * hand and must list every field.
         */
        @Serializable
        class Module {
            /**
             * Every field defaults to null, which makes each key optional when decoding: an absent
             * key leaves the field null. The JSON key is the property name as written, underscores
             * included, as in _id, object_type, style_view and group_by.
             */
            private var text: String? = null
            private var visibleFrom: String? = null
            private var inApp: String? = null
            private var visibleTo: String? = null
            private var type: String? = null
            private var id: String? = null
            private var sorter: String? = null
            private var _id: String? = null
            private var object_type: String? = null
            private var name: String? = null
            private var photo: String? = null
            private var images: String? = null
            /**
             * Decoding and encoding of this field go through UserStatesSerializer rather than a
             * generated serializer. The same holds for groupFilter, groupRestricted and
             * adminGroup, while groupTextRestricted stays a plain string.
             */
            @Serializable(with = UserStatesSerializer::class)
            private var state: UserStates? = null
            @Serializable(with = UserStatesSerializer::class)
            private var groupFilter: UserStates? = null
            @Serializable(with = UserStatesSerializer::class)
            private var groupRestricted: UserStates? = null
            private var groupTextRestricted: String? = null
            @Serializable(with = UserStatesSerializer::class)
            private var adminGroup: UserStates? = null
            private var category: String? = null
            private var style: String? = null
            private var style_view: String? = null
            private var group_by: String? = null
            private var subTitle: String? = null
            private var channelType: String? = null
            private var image: String? = null
            private var geoloc: String? = null
            private var url: String? = null
            private var scanAdmin: String? = null
            private var channel: String? = null
            private var splitByDate: String? = null
            private var showParticipant: String? = null
            private var previewNotLogin: String? = null
            private var informationLogout: String? = null

            /**
             * Value equality over all thirty-two fields, returning false at the first mismatch.
             * Two Modules decoded from the same JSON compare equal even though they are separate
             * instances.
             */
            override operator fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Module is final, so this type check admits only true Modules and keeps equals
                // symmetric.
                if (other !is Module) return false

                // Kotlin's != is null-safe: two nulls are equal, and null differs from an empty
                // string.
                if (text != other.text) return false
                if (visibleFrom != other.visibleFrom) return false
                if (inApp != other.inApp) return false
                if (visibleTo != other.visibleTo) return false
                if (type != other.type) return false
                if (id != other.id) return false
                if (sorter != other.sorter) return false
                if (_id != other._id) return false
                if (object_type != other.object_type) return false
                if (name != other.name) return false
                if (photo != other.photo) return false
                if (images != other.images) return false
                // Equality of the four UserStates fields depends on UserStates' own equals, which
                // this class does not define.
                if (state != other.state) return false
                if (groupFilter != other.groupFilter) return false
                if (groupRestricted != other.groupRestricted) return false
                if (groupTextRestricted != other.groupTextRestricted) return false
                if (adminGroup != other.adminGroup) return false
                if (category != other.category) return false
                if (style != other.style) return false
                if (style_view != other.style_view) return false
                if (group_by != other.group_by) return false
                if (subTitle != other.subTitle) return false
                if (channelType != other.channelType) return false
                if (image != other.image) return false
                if (geoloc != other.geoloc) return false
                if (url != other.url) return false
                if (scanAdmin != other.scanAdmin) return false
                if (channel != other.channel) return false
                if (splitByDate != other.splitByDate) return false
                if (showParticipant != other.showParticipant) return false
                if (previewNotLogin != other.previewNotLogin) return false
                if (informationLogout != other.informationLogout) return false

                return true
            }

            /**
             * Combines field hashes in the same order equals checks them, so equal Modules always
             * get equal hashes; a new field must be added to both methods and to toString.
             */
            override fun hashCode(): Int {
                // A null field contributes 0. Example: with only visibleFrom set to "a", text
                // gives 0, then 31*0+97 gives 97, and each of the remaining thirty fields
                // multiplies by 31. Int arithmetic wraps on overflow, which is expected here.
                var result = text?.hashCode() ?: 0
                result = 31 * result + (visibleFrom?.hashCode() ?: 0)
                result = 31 * result + (inApp?.hashCode() ?: 0)
                result = 31 * result + (visibleTo?.hashCode() ?: 0)
                result = 31 * result + (type?.hashCode() ?: 0)
                result = 31 * result + (id?.hashCode() ?: 0)
                result = 31 * result + (sorter?.hashCode() ?: 0)
                result = 31 * result + (_id?.hashCode() ?: 0)
                result = 31 * result + (object_type?.hashCode() ?: 0)
                result = 31 * result + (name?.hashCode() ?: 0)
                result = 31 * result + (photo?.hashCode() ?: 0)
                result = 31 * result + (images?.hashCode() ?: 0)
                // Position matters: moving the same value into a different field changes the
                // result, because earlier fields are multiplied by 31 more times.
                result = 31 * result + (state?.hashCode() ?: 0)
                result = 31 * result + (groupFilter?.hashCode() ?: 0)
                result = 31 * result + (groupRestricted?.hashCode() ?: 0)
                result = 31 * result + (groupTextRestricted?.hashCode() ?: 0)
                result = 31 * result + (adminGroup?.hashCode() ?: 0)
                result = 31 * result + (category?.hashCode() ?: 0)
                result = 31 * result + (style?.hashCode() ?: 0)
                result = 31 * result + (style_view?.hashCode() ?: 0)
                result = 31 * result + (group_by?.hashCode() ?: 0)
                result = 31 * result + (subTitle?.hashCode() ?: 0)
                result = 31 * result + (channelType?.hashCode() ?: 0)
                result = 31 * result + (image?.hashCode() ?: 0)
                result = 31 * result + (geoloc?.hashCode() ?: 0)
                result = 31 * result + (url?.hashCode() ?: 0)
                result = 31 * result + (scanAdmin?.hashCode() ?: 0)
                result = 31 * result + (channel?.hashCode() ?: 0)
                result = 31 * result + (splitByDate?.hashCode() ?: 0)
                result = 31 * result + (showParticipant?.hashCode() ?: 0)
                result = 31 * result + (previewNotLogin?.hashCode() ?: 0)
                result = 31 * result + (informationLogout?.hashCode() ?: 0)
                return result
            }

            /**
             * Prints every field, with nulls shown as "null", in declaration order, which is
             * useful when logging a decoded configuration.
             */
            override fun toString(): String {
                return "Module(text=$text, visibleFrom=$visibleFrom, inApp=$inApp, visibleTo=$visibleTo, type=$type, id=$id, sorter=$sorter, _id=$_id, object_type=$object_type, name=$name, photo=$photo, images=$images, state=$state, groupFilter=$groupFilter, groupRestricted=$groupRestricted, groupTextRestricted=$groupTextRestricted, adminGroup=$adminGroup, category=$category, style=$style, style_view=$style_view, group_by=$group_by, subTitle=$subTitle, channelType=$channelType, image=$image, geoloc=$geoloc, url=$url, scanAdmin=$scanAdmin, channel=$channel, splitByDate=$splitByDate, showParticipant=$showParticipant, previewNotLogin=$previewNotLogin, informationLogout=$informationLogout)"
            }


        }
    }

}
