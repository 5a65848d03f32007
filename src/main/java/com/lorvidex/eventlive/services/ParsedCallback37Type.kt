/*
 * Supplies the Any target type ParsedCallback37 passes to Gson.fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsedCallback37Type : TypeToken<Any>()
