/*
 * Holds one agenda entry decoded from JSON, where Gson and kotlinx.serialization annotations map
 * the snake_case and uppercase keys onto properties that are all optional strings. show() decides
 * visibility from dateFin alone, using the companion's parseDate to turn that text into a Date.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.objects

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take the empty default, but a key present with JSON null still yields null, so
 * every property is nullable.
 */
@Serializable
data class CapIndustrieAgendaObject(
    @SerializedName("FIN_HEURE") @SerialName("FIN_HEURE") val fINHEURE: String? = "",
    @SerializedName("FIN_MINUTE") @SerialName("FIN_MINUTE") val fINMINUTE: String? = "",
    @SerializedName("accepter_forum") @SerialName("accepter_forum") val accepterForum: String? = "",
    val chapo: String? = "",
    val date: String? = "",
    @SerializedName("date_fin") @SerialName("date_fin") val dateFin: String? = "",
    @SerializedName("date_modif") @SerialName("date_modif") val dateModif: String? = "",
    @SerializedName("date_redac") @SerialName("date_redac") val dateRedac: String? = "",
    val descriptif: String? = "",
    @SerializedName("email_client") @SerialName("email_client") val emailClient: String? = "",
    val export: String? = "",
    @SerializedName("form_inscription") @SerialName("form_inscription") val formInscription: String? = "",
    val id_article: String? = "",
    @SerializedName("id_rubrique") @SerialName("id_rubrique") val idRubrique: String? = "",
    @SerializedName("id_secteur") @SerialName("id_secteur") val idSecteur: String? = "",
    @SerializedName("id_trad") @SerialName("id_trad") val idTrad: String? = "",
    val lang: String? = "",
    @SerializedName("langue_choisie") @SerialName("langue_choisie") val langueChoisie: String? = "",
    val logo: String? = "",
    val maj: String? = "",
    @SerializedName("nom_site") @SerialName("nom_site") val nomSite: String? = "",
    @SerializedName("phone_client") @SerialName("phone_client") val phoneClient: String? = "",
    val popularite: String? = "",
    val ps: String? = "",
    val referers: String? = "",
    val soustitre: String? = "",
    val statut: String? = "",
    val surtitre: String? = "",
    val texte: String? = "",
    val titre: String? = "",
    @SerializedName("url_site") @SerialName("url_site") val urlSite: String? = "",
    val virtuel: String? = "",
    val visites: String? = ""
) {
    // Hidden once the end date has passed or when the end date is the zero date
    fun show(): Boolean = dateFin?.let {
            // A null dateFin makes let return null, and null != false, so the entry stays shown;
            // text that fails to parse, such as the empty default, gives a null date, which also
            // keeps it shown.
            val date = parseDate(it)
            // A parsed end earlier than now makes this false and hides the entry.
            date?.before(Date()) != true } != false && dateFin != "0000-00-00 00:00:00"

    companion object {
        fun parseDate(str: String): Date? {
            // A new formatter on each call, because SimpleDateFormat holds mutable state that is
            // unsafe to share across threads.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRENCH)
            return try {
                formatter.parse(str)
            } catch (e: Exception) {
                // Any parse failure collapses to null, which show() treats as still visible.
                null
            }
        }
    }
}
