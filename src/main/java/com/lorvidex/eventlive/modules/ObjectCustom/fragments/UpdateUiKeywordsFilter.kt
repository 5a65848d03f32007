/*
 * Matches custom config entries of type keywords; a null entry gives false.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import com.lorvidex.eventlive.objects.UKConfig

val UpdateUiKeywordsFilter = { it: UKConfig.Companion.Custom? ->
    it?.type == "keywords"
}
