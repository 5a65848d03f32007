/*
 * Callback for an optional UKObject result that ignores it and does nothing.
 */
package com.lorvidex.eventlive.modules.event.fragments

import com.lorvidex.eventlive.objects.UKObject

internal object EventChannelIdNoOpCallback : (UKObject?) -> Unit {
    override fun invoke(obj: UKObject?) = Unit
}
