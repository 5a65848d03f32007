package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.modules.user.objects.UKUser
import kotlinx.serialization.Serializable

@Serializable
class UKConfig
{
    @Serializable
    data class UserConfig(
        var addContact:Boolean? = true
    )


    @Serializable
    data class AppointmentDate(
        var start:String? = "",
        var end:String? = ""
    )


    @Serializable
    data class PhotoWall(
        var groupLike:String? = "",
        var groupComment:String? = ""
    )
    {
        // No groups set means everyone may like; otherwise the main user must be in one of the comma-separated groups
        fun canShowLike():Boolean
        {
            if(groupLike.isNullOrEmpty())
                return true

            // A main user without an id is refused. Names are split on commas without trimming, so
            // "a, b" yields " b" with its space.
            return groupLike != null && UKUser.mainUser.id != null && UKUser.mainUser.isInGroups(groupLike!!.split(","))
        }

        // No groups set means everyone may comment; otherwise the main user must be in one of the comma-separated groups
        fun canShowComment():Boolean
        {
            if(groupComment.isNullOrEmpty())
                return true

            return groupComment != null && UKUser.mainUser.id != null && UKUser.mainUser.isInGroups(groupComment!!.split(","))
        }
    }


    companion object
    {
        // Holds a default instance until one is assigned.
        private var config:UKConfig = UKConfig()
    }
}
