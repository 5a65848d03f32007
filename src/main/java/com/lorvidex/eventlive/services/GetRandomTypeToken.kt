/*
 * Captures ArrayList<UKObject> at runtime so Gson builds that concrete list type.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKObject

internal class GetRandomTypeToken: TypeToken<ArrayList<UKObject>>()
