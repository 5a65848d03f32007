/*
 * Carries the List<UKObject> generic type that SearchKeywordCallback passes to Gson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKObject

class SearchKeywordTypeToken : TypeToken<List<UKObject>>()
