/*
 * Gson TypeToken capturing Any, which ParsingCallback83 passes to fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsingCallback83Type : TypeToken<Any>()
