/*
 * Matches a config entry whose type is "keywords"; a null entry yields false.
 */
package com.lorvidex.eventlive.modules.user.fragments

import com.lorvidex.eventlive.objects.UKConfig

@Suppress("FunctionName")
internal fun KeywordsTypeFilter(it: UKConfig.Companion.Custom?) = it?.type == "keywords"
