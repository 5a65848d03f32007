/*
 * Predicate that keeps only the CustomViewObject instances that are ItemTextPair, usable as a list
 * filter.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.viewobjects.ItemTextPair

object ItemTextPairFilter : (CustomViewObject) -> Boolean {
    override fun invoke(itp: CustomViewObject): Boolean {
        return itp is ItemTextPair
    }

}
