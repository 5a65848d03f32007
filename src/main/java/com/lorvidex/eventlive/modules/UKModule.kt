/*
 * Base class for configurable app modules: each holds its config and decides whether it is shown,
 * whether the main user has an active link to it, and how to build itself by name. The companion
 * turns a type name from config into a concrete subclass by looking it up in a fixed map and
 * calling its single-argument constructor by reflection, falling back to DefaultModule. Subclasses
 * supply navigation to their main screen and the optional tab and home entries. getVisibility and
 * hasLink both read the shared UKUser.mainUser, so their results change with login state.
 */
package com.lorvidex.eventlive.modules

import android.content.Context
import android.util.Log
import android.view.View

import androidx.navigation.NavController

import com.lorvidex.eventlive.modules.ObjectCustom.CustomPageModule
import com.lorvidex.eventlive.modules.ObjectCustom.ObjectCustomModule
import com.lorvidex.eventlive.modules.ObjectCustom.ObjectDetailCustomModule
import com.lorvidex.eventlive.modules.PhotoWall.PhotoWallModule
import com.lorvidex.eventlive.modules.admin.AdminNotifModule
import com.lorvidex.eventlive.modules.appointment.AppointmentModule
import com.lorvidex.eventlive.modules.articles.ArticleModule
import com.lorvidex.eventlive.modules.channel.ChannelModule
import com.lorvidex.eventlive.modules.channel.MessagesModule
import com.lorvidex.eventlive.modules.connect.ConnectModule
import com.lorvidex.eventlive.modules.custom.CustomModule
import com.lorvidex.eventlive.modules.doc.DocDetailModule
import com.lorvidex.eventlive.modules.doc.DocModule
import com.lorvidex.eventlive.modules.event.EventDetailModule
import com.lorvidex.eventlive.modules.event.EventModule
import com.lorvidex.eventlive.modules.event.MyEventModule
import com.lorvidex.eventlive.modules.externalLink.ExternalLinkModule
import com.lorvidex.eventlive.modules.favorite.FavoriteModule
import com.lorvidex.eventlive.modules.ideabox.IdeaBoxModule
import com.lorvidex.eventlive.modules.infoLink.InfoLinkModule
import com.lorvidex.eventlive.modules.mapwize.MapWizeModule
import com.lorvidex.eventlive.modules.myday.MyDayModule
import com.lorvidex.eventlive.modules.myday.StatsRdvModule
import com.lorvidex.eventlive.modules.mygroup.MyGroupModule
import com.lorvidex.eventlive.modules.myprofil.MyProfilModule
import com.lorvidex.eventlive.modules.notifications.NotificationModule
import com.lorvidex.eventlive.modules.pub.PubModule
import com.lorvidex.eventlive.modules.qrcode.MyQRCodeModule
import com.lorvidex.eventlive.modules.qrcode.QRCodeModule
import com.lorvidex.eventlive.modules.singleobjects.SingleObjectModule
import com.lorvidex.eventlive.modules.sondage.SondageModule
import com.lorvidex.eventlive.modules.title.TitleModule
import com.lorvidex.eventlive.modules.todolist.TodoListModule
import com.lorvidex.eventlive.modules.twitter.TwitterModule
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.LoginModule
import com.lorvidex.eventlive.modules.user.ProfileModule
import com.lorvidex.eventlive.modules.user.UserDetailModule
import com.lorvidex.eventlive.modules.user.UserModule
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.video.VideoModule
import com.lorvidex.eventlive.modules.webview.WebModule
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKGroup
import com.lorvidex.eventlive.utils.DateUtils

import java.lang.reflect.Constructor
import java.util.Date

import kotlin.reflect.KClass

/**
 * Every subclass needs a public constructor that takes only this config type, because newInstance
 * looks it up by reflection.
 */
abstract class UKModule (val config: UKConfig.Companion.Module) {
    /**
     * Starts null; nothing in this class assigns it or reads it.
     */
    var context: Context? = null

    abstract fun navigateToMain(view: View)
    abstract fun navigateToMainFromNav(nav: NavController)
    /**
     * A null result means the module has no tab entry; DefaultModule returns null here.
     */
    abstract fun newTabItem(): TabBarItem?
    abstract fun newHomeItem(): HomeItem?

    open fun getVisibility(state:String,groups:List<String>): Boolean{
        // A missing or empty bound falls back to a fixed far-past start or far-future end, so an
        // unset window never hides the module.
        var visibleFrom = config.visibleFrom ?: "2000-02-15T10:31:16.000Z"
        var visibleTo = config.visibleTo ?: "3019-02-15T10:31:16.000Z"

        visibleFrom = if(visibleFrom.isEmpty() ) "2000-02-15T10:31:16.000Z" else visibleFrom
        visibleTo = if(visibleTo.isEmpty() ) "3000-02-15T10:31:16.000Z" else visibleTo

        // Both bounds are parsed as ISO 8601, and the check below includes both ends, so a module
        // whose visibleTo equals the current moment is still shown.
        val dateDeb = DateUtils.toIso8601Date(visibleFrom)
        val dateFin = DateUtils.toIso8601Date(visibleTo)

        val today = Date()

        //Veification du days de validité
        return if(dateDeb <= today && today <= dateFin) {
            //------------------------------------------------------------------
            //CHECKS IF USER NOT LOGIN
            //------------------------------------------------------------------
            if (this.config.state != null && this.config.state!!.contains("0") && !UKUser.mainUser.isLogin())
                // A logged-out user sees the module when its state contains "0", and this happens
                // before the state and group rules are applied.
                true
            else if (this.config.previewNotLogin.equals("true") && !UKUser.mainUser.isLogin())
                // previewNotLogin must be exactly the string "true" to let a logged-out user see
                // the module.
                true
            else if (this.config.state != null && !this.config.state!!.contains(state))
                // Otherwise the caller's state must appear in the configured state; a null config
                // state skips this check.
                false
            else {
                // Text restriction: a logged-in user passes only if some id in groups resolves
                // through UKGroup.find to a group whose name contains the text, and ids that find
                // nothing are skipped. For example, the text "Staff" with groups resolving to
                // "Staff Paris" and "Guests" passes.
                if (!this.config.groupTextRestricted.isNullOrEmpty() && UKUser.mainUser.isLogin()) {
                    var texte = this.config.groupTextRestricted ?: "90786TYFGHVJBE3KO"
                    var userHasGroup = false
                    for (id: String in groups) {
                        val group: UKGroup? = UKGroup.find(id)
                        Log.d("FOUND ","FOUND ${group != null}")
                        if (group != null && group.name.contains(texte))
                            userHasGroup = true
                    }
                    if (!userHasGroup)
                        return false
                } else {
                    // A logged-out user never passes a text restriction.
                    if (!this.config.groupTextRestricted.isNullOrEmpty()) {
                        return false
                    }
                }
                // Id restriction: a logged-in user passes when any id in groups is contained in
                // groupRestricted, and the value of this if-else becomes the function's result.
                // For example, groups ["a","b"] with groupRestricted containing "b" gives true,
                // while an empty groups list gives false.
                if (!this.config.groupRestricted.isNullOrEmpty() && UKUser.mainUser.isLogin()) {
                    var userHasGroup = false
                    for (id: String in groups) {
                        if (this.config.groupRestricted!!.contains(id))
                            userHasGroup = true
                    }
                    if (!userHasGroup)
                        false
                    else
                        true
                } else {
                    // A logged-out user never passes an id restriction; with no id restriction at
                    // all, the module is visible.
                    if (!this.config.groupRestricted.isNullOrEmpty()) {
                        false
                    } else {
                        true
                    }
                }
            }
        }else{
            false
        }
    }



    /**
     * True when the main user has a link whose type1 or type2 equals this config id and whose
     * state is "1"; with no user id the list stays empty, so the result is false.
     */
    fun hasLink():Boolean{
        var items:MutableList<UKLink> = arrayListOf()
        if(UKUser.mainUser != null && UKUser.mainUser.id != null)
             // Fetches links for the user's id against this module's id, passing an empty id when
             // config.id is null.
             items = UKLink.getWith(true,UKUser.mainUser.id!!, "user", config.id ?: "").toMutableList()
        for (item in items) {
            if(
                (item.type1 == config.id
                || item.type2 == config.id)
                && item.state == "1") {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * A name that is not in the map yields null, and the failed cast to KClass throws, so the
         * catch substitutes DefaultModule; names must match exactly, including case.
         */
        fun newInstance(name: String, config: UKConfig.Companion.Module): UKModule {
            val clazz: KClass<*> = try {
                modules[name] as KClass<*>
            } catch (e: Exception) {
                DefaultModule::class
            }
            // This lookup and call are outside the try, so a class without a public constructor
            // that takes just the config throws here to the caller.
            val constructor: Constructor<*> = clazz!!.java.getConstructor(UKConfig.Companion.Module::class.java)
            return constructor.newInstance(config) as UKModule
        }
        /**
         * Several keys, such as OBJECT, USER and CHANNEL, map to the same SingleObjectModule
         * class; a new module type needs its name added here.
         */
        private val modules: Map<String, KClass<*>> = mapOf(
            "TWITTER" to TwitterModule::class,
            "VIDEO" to VideoModule::class,
            "ARTICLE" to ArticleModule::class,
            "IDEABOX" to IdeaBoxModule::class,
            "TODOLIST" to TodoListModule::class,
            "DOC" to DocModule::class,
            "DOCDETAIL" to DocDetailModule::class,
            "MYEVENT" to MyEventModule::class,
            "MAPWIZE" to MapWizeModule::class,
            "USERSLIST" to UserModule::class,
            "MYGROUP" to MyGroupModule::class,
            "USERDETAIL" to UserDetailModule::class,
            "LOGIN" to LoginModule::class,
            "MYSETTING" to ProfileModule::class,
            "MYPROFIL" to MyProfilModule::class,
            "CUSTOMOBJECTLIST" to ObjectCustomModule::class,
            "OBJECTDETAIL" to ObjectDetailCustomModule::class,
            "CUSTOM" to CustomModule::class,
            "PHOTOWALL" to PhotoWallModule::class,
            "TITLE" to TitleModule::class,
            "EXTERNALINVITATION" to ExternalLinkModule::class,
            "CONNECT" to ConnectModule::class,
            "CHANNELS" to ChannelModule::class,
            "PUB" to PubModule::class,
            "WEBVIEW" to WebModule::class,
            "EVENT" to EventModule::class,
            "EVENTDETAIL" to EventDetailModule::class,
            "APPOINTMENT" to AppointmentModule::class,
            "USERSONDAGE" to SondageModule::class,
            "FAVORIS" to FavoriteModule::class,
            "INFOLINK" to InfoLinkModule::class,
            "MESSAGE" to MessagesModule::class,
            "MYQRCODE" to MyQRCodeModule::class,
            "QRCODE" to QRCodeModule::class,
            "MYDAY" to MyDayModule::class,
            "RDVSTATS" to StatsRdvModule::class,
            "NOTIF" to NotificationModule::class,
            "ADMINNOTIF" to AdminNotifModule::class,
            "OBJECT" to SingleObjectModule::class,
            "USER" to SingleObjectModule::class,
            "CHANNEL" to SingleObjectModule::class,
            "EVENT_DETAIL" to SingleObjectModule::class,
            "ARTICLE_DETAIL" to SingleObjectModule::class,
            "CUSTOMPAGE" to CustomPageModule::class,
            )
    }
}
