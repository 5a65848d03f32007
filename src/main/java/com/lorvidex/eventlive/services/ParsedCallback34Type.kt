/*
 * Supplies the Any target type ParsedCallback34 passes to Gson.fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsedCallback34Type : TypeToken<Any>()
