/*
 * Turns a custom configuration entry into a KeywordList view object with the user's keywords, or
 * an empty list when the user has none.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.KeywordList

internal class KeywordListMapper(val fragment: UserFragment, private val user: UKUser)
    :(UKConfig.Companion.Custom) -> KeywordList {
    /**
     * The title falls back to a localized default, and outside edit mode or without update rights
     * the list gets no click listener.
     */
    override fun invoke(custom: UKConfig.Companion.Custom) = KeywordList(
        custom.tintValue ?: localizedStrict("KEYWORDS_EDIT_TITLE", "Mots cl\u00e9s"),
        user.keywords ?: emptyList(),
        if (fragment.editMode && fragment.canUpdate)
            KeywordsClickListener(this, custom)
        else null
    )
}
