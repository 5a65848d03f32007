/*
 * Casts a view object to WantNetworkInfo, which throws ClassCastException for any other type
 * unless WantNetworkInfoFilter ran first.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.viewobjects.WantNetworkInfo

internal object WantNetworkInfoCast : (CustomViewObject) -> WantNetworkInfo {
    override fun invoke(item: CustomViewObject) = item as WantNetworkInfo
}
