/*
 * Serializable config model whose nested Event holds localized messages, display flags and
 * comma-separated group lists; its checks split those lists and ask the current main user whether
 * they belong to the groups.
 */
package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UKConfig {

    @Serializable
    data class Event(
        var message: String? = "",
        @SerialName("message_fr") var messageFR: String? = "",
        @SerialName("message_en") var messageEN: String? = "",
        @SerialName("message_nl") var messageNL: String? = "",

        var showParticipant: Boolean? = true,
        var canJoin: Boolean? = true,
        var showEnd: Boolean? = true,
        var canAddCalendar: Boolean? = true,
        var asFavorite: Boolean? = true,
        var groupAdmin: String? = null,
        var groupJoin: String? = null,
        var groupChannel: String? = null
    ) {
        // Group fields hold comma-separated group names; a missing or empty
        // channel/join group means no restriction.
        fun canAdminEvent(): Boolean {
            // Unlike the channel and join checks, a null groupAdmin denies access, while an empty
            // string is still passed on as one empty group name.
            return groupAdmin != null &&
                    UKUser.mainUser.id != null &&
                    UKUser.mainUser.isInGroups(groupAdmin!!.split(","))
        }

        fun canShowChannel(): Boolean {
            if (groupChannel != null && groupChannel != "") {
                // A value such as "a,b" is checked as ["a", "b"], and the result is false while
                // the main user has no id.
                return groupChannel != null &&
                        UKUser.mainUser.id != null &&
                        UKUser.mainUser.isInGroups(groupChannel!!.split(","))
            }
            return true
        }

        fun canShowJoin(): Boolean {
            if (groupJoin != null && groupJoin != "") {
                return groupJoin != null &&
                        UKUser.mainUser.id != null &&
                        UKUser.mainUser.isInGroups(groupJoin!!.split(","))
            }
            return true
        }
    }

    private var asFavorite: Boolean? = null
    private var event: Event? = null

}
