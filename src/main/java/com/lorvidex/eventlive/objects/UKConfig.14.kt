package com.lorvidex.eventlive.objects

import kotlinx.serialization.Serializable

@Serializable
class UKConfig {

    @Serializable
    data class CustomObject (
        var id:KString = "",
        var name:KString = "",
        var icon:KString = "",
        var custom:KList<Custom> = emptyList()
    ) {

        /**
         * Null entries and null flags count as false, so the result is never null.
         */
        val filter: List<Custom> get() = this.custom?.filter { it?.filter ?: false }?.filterNotNull() ?: emptyList()
        /**
         * Only the first flagged entry counts; null means none.
         */
        val title: Custom? get() = this.custom?.firstOrNull { it?.isTitle ?: false }
        val alias: Custom? get() = this.custom?.firstOrNull { it?.isAlias ?: false }
        val subtitle: Custom? get() = this.custom?.firstOrNull { it?.isSubTitle ?: false }
        /**
         * Matches the exact, case-sensitive type "picture".
         */
        val picture: Custom? get() = this.custom?.firstOrNull { "picture" == (it?.type ?: "") }
    }

    @Serializable
    class Link(
        var type1:KString = "",
        var type2:KString = "",
        var showOnlyIfHasLink:KBoolean = false,
        var editable:KBoolean = false,
        var type1Multiple:KBoolean = false,
        var type2Multiple:KBoolean = false,
        var tint:KString = "",
        var tintWait:KString = "",
        var labelType1:KString = "",
        var groupFilter:KString = "",
        var groupCreate:KString = "",
        var labelType2:KString = "",
        var state: UserStates? = UserStates()){
        fun contains(id:String):Boolean {
            return this.type1 == id || this.type2 == id
        }

        // Returns the label of the opposite end of the link
        fun getLabel(type:String):String{
            // Any id other than type1 gets labelType1, even one the link lacks; if type1 equals
            // type2, labelType2 wins.
            return if (type == this.type1){
                this.labelType2 ?: ""
            }else{
                this.labelType1 ?: ""
            }
        }
    }
}
