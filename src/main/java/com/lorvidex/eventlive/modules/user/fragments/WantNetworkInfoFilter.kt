/*
 * Predicate that keeps only WantNetworkInfo view objects, so that a following WantNetworkInfoCast
 * cannot throw.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.viewobjects.WantNetworkInfo

internal object WantNetworkInfoFilter : (CustomViewObject) -> Boolean {
    override fun invoke(item: CustomViewObject) = item is WantNetworkInfo
}
