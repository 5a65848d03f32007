/*
 * Drops the selection flag from a custom-and-flag pair, returning the custom entry; UserObserver
 * runs it after CustomSelectedFilter.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.objects.UKConfig

internal object CustomSelectedMapper : (Pair<UKConfig.Companion.Custom, Boolean>) -> UKConfig.Companion.Custom {
    override fun invoke(item: Pair<UKConfig.Companion.Custom, Boolean>) = item.first
}
