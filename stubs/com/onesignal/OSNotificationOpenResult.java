// Stand-in for the OneSignal 3.x SDK (see OneSignal.java): what a notification tap hands to the app's
// NotificationOpenedHandler.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
