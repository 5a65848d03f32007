package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import com.lorvidex.eventlive.objects.UKConfig

/**
 * What UpdateUiLinkCallback reads once a link is created: the fragment to refresh and the link
 * config whose waiting text it shows.
 */
class UpdateUiLinkLambda(val fragment: ObjectCustomFragment, val configLink: UKConfig.Link)
