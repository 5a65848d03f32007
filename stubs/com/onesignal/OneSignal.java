// Stand-in for the OneSignal 3.x push SDK: the served AAR cannot register a device under Robolectric (it needs
// Firebase Cloud Messaging and OneSignal's own servers, so init fails, tags stay queued and the push id stays
// null). Only the members the app calls. init() gives the device its push id, a random UUID kept in the app's
// SharedPreferences "OneSignal" (so it stays the same across starts); sendTag/deleteTag keep the device's tags
// in SharedPreferences "OneSignalTags" (tag name -> value). No push is ever received: a notification tap is
// played by calling the app's NotificationOpenedHandler with an OSNotificationOpenResult.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class OneSignal {
    private static final String PREFS = "OneSignal";
    private static final String TAGS = "OneSignalTags";
    private static final String PLAYER_ID = "playerId";

    private static Context appContext;
    static NotificationOpenedHandler notificationOpenedHandler;

    public enum OSInFocusDisplayOption { Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler openedHandler;

        private Builder(Context context) {
            this.context = context;
        }

        // The stand-in shows no notifications, so how one is shown in the foreground changes nothing.
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        // Notifications count as always enabled here, so there is nothing to unsubscribe from.
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            OneSignal.init(context.getApplicationContext() != null ? context.getApplicationContext() : context, openedHandler);
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static void init(Context context, NotificationOpenedHandler handler) {
        appContext = context;
        notificationOpenedHandler = handler;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(PLAYER_ID, null) == null)
            prefs.edit().putString(PLAYER_ID, UUID.randomUUID().toString()).apply();
    }

    private static SharedPreferences tags() {
        if (appContext == null) {
            Log.e("OneSignal", "You must initialize OneSignal before modifying tags!");
            return null;
        }
        return appContext.getSharedPreferences(TAGS, Context.MODE_PRIVATE);
    }

    // A null value sends nothing; an empty value deletes the tag.
    public static void sendTag(String key, String value) {
        SharedPreferences tags = tags();
        if (tags == null || value == null) return;
        if (value.isEmpty()) tags.edit().remove(key).apply();
        else tags.edit().putString(key, value).apply();
    }

    public static void deleteTag(String key) {
        SharedPreferences tags = tags();
        if (tags != null) tags.edit().remove(key).apply();
    }

    // Null until init has run.
    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        if (appContext == null) return null;
        String playerId = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PLAYER_ID, null);
        return new OSPermissionSubscriptionState(new OSSubscriptionState(playerId));
    }
}
