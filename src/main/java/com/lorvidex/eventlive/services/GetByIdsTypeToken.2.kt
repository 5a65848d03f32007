/*
 * Captures List<UKObject> at runtime so Gson can deserialize the by-ids response list.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKObject

internal class GetByIdsTypeToken: TypeToken<List<UKObject>>()
