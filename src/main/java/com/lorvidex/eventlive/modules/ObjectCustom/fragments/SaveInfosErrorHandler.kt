/*
 * Failure callback for saving information: shows a localized error toast when a context is
 * available, then asks the view model for its live data again, without inspecting the Throwable.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.content.Context
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.toast
import org.json.JSONObject

class SaveInfosErrorHandler(
    private val objectType: String,
    private val fragment: ObjectCustomFragment,
    private val infos: JSONObject,
    private val context: Context?
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        this.context?.let {
            toast(
                it,
                localizedStrict("SAVE_INFORMATION_ERROR", "Vos informations n'ont pas pu être enregistrées")
            )
        }
        fragment.viewModel?.getLiveData()
    }
}
