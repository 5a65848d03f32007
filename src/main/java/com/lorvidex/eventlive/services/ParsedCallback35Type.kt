/*
 * Supplies the Any target type ParsedCallback35 passes to Gson.fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsedCallback35Type : TypeToken<Any>()
