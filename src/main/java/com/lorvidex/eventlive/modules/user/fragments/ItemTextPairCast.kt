/*
 * Casts a view object to ItemTextPair, which throws ClassCastException for any other type unless
 * ItemTextPairFilter ran first.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.viewobjects.ItemTextPair

internal object ItemTextPairCast : (CustomViewObject) -> ItemTextPair {
    override fun invoke(item: CustomViewObject) = item as ItemTextPair
}
