/*
 * Pairs a module with the CustomViewObject that represents it.
 */
package com.lorvidex.eventlive.modules

import com.lorvidex.eventlive.customs.CustomViewObject

data class HomeItem(val module: UKModule, val viewObject: CustomViewObject) {}
