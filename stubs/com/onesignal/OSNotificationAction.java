// Stand-in for the OneSignal 3.x SDK (see OneSignal.java): how a notification was opened (ActionTaken: one of
// its buttons, named by actionID).
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { ActionTaken }

    public ActionType type;
    public String actionID;
}
