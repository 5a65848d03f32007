/*
 * Casts a CustomViewObject to ItemTextPair for use as a mapping function; any other subtype throws
 * ClassCastException.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.viewobjects.ItemTextPair

object ItemTextPairCast : (CustomViewObject) -> ItemTextPair {
    override fun invoke(itp: CustomViewObject): ItemTextPair {
        return itp as ItemTextPair
    }

}
