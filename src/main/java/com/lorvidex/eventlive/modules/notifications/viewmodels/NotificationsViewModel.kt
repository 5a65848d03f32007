/*
 * Keeps the notification list of one user: init stores the user id, and refreshData asks
 * UKNotificationService for that user's notifications and writes a non-null result into the
 * inherited data value. init has to be called before refreshData, otherwise the request is made
 * before any user id is set.
 */
package com.lorvidex.eventlive.modules.notifications.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.notifications.UKNotification
import com.lorvidex.eventlive.modules.notifications.UKNotificationService

class NotificationsViewModel : CustomViewModel<List<UKNotification>>() {

    // -------------------------------------------------------------------------------------------
    // MARK: - Attributs
    // -------------------------------------------------------------------------------------------

    private var userId: String = ""

    // -------------------------------------------------------------------------------------------
    // MARK: - Init
    // -------------------------------------------------------------------------------------------

    fun init(userId: String) {
        this.userId = userId
    }

    // -------------------------------------------------------------------------------------------
    // MARK: - Overriden
    // -------------------------------------------------------------------------------------------

    override fun refreshData() {
        // A null result leaves the previously published list in place, so observers keep their
        // last value.
        UKNotificationService.getNotifications(userId) { notifications ->
            if (notifications != null) data.value = notifications
        }
    }
}
