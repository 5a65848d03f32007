package com.lorvidex.eventlive

import android.util.Log

import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.lorvidex.eventlive.utils.DeepLink

/**
 * This callback will be fired when the user interacts with a notification.
 * OneSignal just received some data from a notification. They will be included within the notification JSON that we will decode.
 *
 */
class ExampleNotificationOpenedHandler : OneSignal.NotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenResult?) {

        // A null result or missing fields make every value below null, so nothing is resolved and
        // no button is logged.
        val actionType = result?.action?.type
        // Get custom datas from notification
        val data = result?.notification?.payload?.additionalData
        Log.i("OSNotificationPayload", "Deep Deep Deepresult.notification.payload.toJSONObject().toString(): ${result?.notification?.payload?.toJSONObject()?.toString()}")
        if (data != null) {

            // Resolve the deep link from the custom key and id
            try {
                // Both "action" and "id" must be present: getString throws on a missing key, the
                // catch logs it, and no deep link is resolved.
                val action: String = data.getString("action")
                val customId: String = data.getString("id")
                if (action != null) {
                    Log.i("OneSignalExample", "customkey set with value: $action")
                }
                DeepLink.resolveDeepLink(action, customId, null, null)
            } catch (e: Exception) {
                Log.e("OneSignalExample", "Could not open notification link", e)
            }

        }

        // Only a tap on an action button counts here, not a tap on the notification body.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            val buttonID = result?.action?.actionID ?: ""
            Log.i("OneSignalExample", "Button pressed with id: $buttonID")
        }
    }

}
