/*
 * Supplies the Any target type ParsedCallback38 passes to Gson.fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsedCallback38Type : TypeToken<Any>()
