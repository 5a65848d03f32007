package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKObject

/**
 * Carries the single UKObject type that UpdateObjectCallback passes to Gson.
 */
class UpdateObjectTypeToken : TypeToken<UKObject>()
