/*
 * Captures List<UKKeyword> at runtime as a Gson type for keyword lists.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKKeyword

internal class SearchKeywordTypeToken: TypeToken<List<UKKeyword>>()
