/*
 * Holds three nullable string fields, each defaulting to empty, for kotlinx serialization.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.objects

import kotlinx.serialization.Serializable

@Serializable
data class CapIndustrieArticleObject(
    val id_article: String? = "",
    val logo: String? = "",
    val titre: String? = ""
)
