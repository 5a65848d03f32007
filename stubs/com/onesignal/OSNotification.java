// Stand-in for the OneSignal 3.x SDK (see OneSignal.java): a received notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
