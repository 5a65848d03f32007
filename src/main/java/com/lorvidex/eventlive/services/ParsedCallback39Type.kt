/*
 * Supplies the Any target type ParsedCallback39 passes to Gson.fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsedCallback39Type : TypeToken<Any>()
