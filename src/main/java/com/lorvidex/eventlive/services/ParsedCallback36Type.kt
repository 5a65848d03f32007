/*
 * Supplies the Any target type ParsedCallback36 passes to Gson.fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsedCallback36Type : TypeToken<Any>()
