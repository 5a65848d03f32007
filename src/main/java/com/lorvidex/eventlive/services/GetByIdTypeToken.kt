package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKObject

/**
 * Tells Gson to decode the body as a single UKObject rather than a list.
 */
internal class GetByIdTypeToken: TypeToken<UKObject>()
