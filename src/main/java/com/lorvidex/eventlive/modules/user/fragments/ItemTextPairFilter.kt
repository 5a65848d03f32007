/*
 * Predicate that keeps only ItemTextPair view objects, so that a following ItemTextPairCast on the
 * result cannot throw.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.viewobjects.ItemTextPair

internal object ItemTextPairFilter : (CustomViewObject) -> Boolean {
    override fun invoke(item: CustomViewObject) = item is ItemTextPair
}
