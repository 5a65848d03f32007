/*
 * Keeps a custom entry only when the Boolean paired with it is true, returning that flag unchanged
 * as the result.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.objects.UKConfig

internal object CustomSelectedFilter : (Pair<UKConfig.Companion.Custom, Boolean>) -> Boolean {
    override fun invoke(item: Pair<UKConfig.Companion.Custom, Boolean>) = item.second
}
