/*
 * Navigates to the keywords screen when the keyword list is tapped, putting the entry's tintValue
 * as title and the fragment's userId into the bundle.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.view.View
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf

internal class KeywordsClickListener(
    private val mapper: KeywordListMapper,
    private val custom: UKConfig.Companion.Custom
)
    :View.OnClickListener {
    override fun onClick(view: View) {
        // The nav controller is found from the fragment's root view, not the tapped one, and with
        // no root view the tap does nothing.
        mapper.fragment.view
            ?.let { view ->
                Navigation.findNavController(view).navigate(
                    R.id.action_global_keywordsFragment, bundleOf(
                        "title" to custom.tintValue,
                        "userId" to mapper.fragment.userId
                    )
                )
            }
    }

}
