/*
 * Captures UKKeyword as a Gson type for the single-keyword response.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKKeyword

internal class GetKeywordByIdTypeToken: TypeToken<UKKeyword>()
