/*
 * Gives Gson the runtime type UKKeyword for parsing a keyword reply.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKKeyword

class UKObjectServiceCreateKeywordTypeToken : TypeToken<UKKeyword>() { }
