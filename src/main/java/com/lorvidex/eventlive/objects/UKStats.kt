/*
 * Forwards usage events to UKStatsService without reading any result. Both methods pass an empty
 * callback, so callers get no success or failure signal.
 */
package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.services.UKStatsService

class UKStats {

    companion object {

        /**
         * info and infoId are optional extra details and default to null when the event has none.
         */
        fun sendStats(actionType: String,
                      info: String ? = null,
                      infoId: String ? = null) {
            // The service response is ignored
            UKStatsService.sendStats(
                actionType,
                info,
                infoId,
                {})
        }

        fun firstLaunch(actionType: String,
                        info: String? = null,
                        infoId: String? = null
        ) {
            // The service response is ignored
            UKStatsService.firstLaunch(
                actionType,
                info,
                infoId,
                {})
        }

    }

}
