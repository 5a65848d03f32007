/*
 * Starts the app's third-party services when the process is created, keeps the single application
 * object in a global slot and sets the default Realm configuration. It also registers the
 * OneSignal notification-open handler and sends a "LEAVE" stat each time the whole app goes to the
 * background. The lifecycle observer is added last, after every service has been initialised.
 */
package com.lorvidex.eventlive

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

import com.onesignal.OneSignal
import com.twitter.sdk.android.core.Twitter
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.getMetaData

import io.branch.referral.Branch
import io.mapwize.mapwizeformapbox.AccountManager
import io.realm.Realm
import io.realm.RealmConfiguration

class MyCustomApplication : MultiDexApplication(), LifecycleObserver {

    override fun onCreate() {
        super.onCreate()

        val context = this

        Twitter.initialize(context)
        // Branch logging for debugging
        Branch.enableLogging()
        // Initialize Mapwize API Key
        val apiKey = getMetaData(context, "MapWizeApiKey")
        try {
            AccountManager.start(this, apiKey)
        } catch (e: Exception) {

        }

        // Initialize the Branch object
        Branch.getAutoInstance(context)

        // The instance is lateinit, so reading it before this line runs throws
        // UninitializedPropertyAccessException.
        instance = this

        Realm.init(context)
        // Realm.init must run before any Realm use, which is why the default configuration is set
        // right after it.
        Realm.setDefaultConfiguration(realmConfig)

        // OneSignal Initialization
        OneSignal.startInit(context)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(ExampleNotificationOpenedHandler())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * The process lifecycle sends ON_STOP once the app's last visible activity stops, not on every
     * activity change.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        UKStats.sendStats("LEAVE")
    }

    companion object {
        lateinit var instance: MyCustomApplication

        /**
         * Each read builds a fresh configuration; deleteRealmIfMigrationNeeded wipes the stored
         * "USEKEY" database on a schema change instead of migrating it.
         */
        val realmConfig: RealmConfiguration
            get() = RealmConfiguration.Builder()
                    .name("USEKEY")
                    .schemaVersion(1L)
                    .deleteRealmIfMigrationNeeded()
                    .build()
    }
}
