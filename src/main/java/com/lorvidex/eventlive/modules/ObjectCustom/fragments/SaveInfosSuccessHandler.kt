/*
 * Success callback for saving information: records an UPDATE_OBJECT statistic, shows a localized
 * confirmation toast when a context is available, and asks the view model for its live data again.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.content.Context
import com.lorvidex.eventlive.objects.UKObject
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.toast
import org.json.JSONObject

class SaveInfosSuccessHandler(
    private val objectType: String,
    private val fragment: ObjectCustomFragment,
    private val infos: JSONObject,
    private val context: Context?
) : (UKObject?) -> Unit {
    override fun invoke(it: UKObject?) {
        UKStats.sendStats("UPDATE_OBJECT");
        // With a null context only the toast is skipped; the statistic has already been sent and
        // the reload below still runs.
        context?.let {
            toast(
                it,
                localizedStrict("SAVE_INFORMATION_SUCCESS", "Vos informations ont bien été enregistrées")
            )
        }

        this@SaveInfosSuccessHandler.fragment.viewModel?.getLiveData()
    }
}
