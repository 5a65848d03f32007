/*
 * Gson TypeToken capturing Any, which ParsingCallback86 passes to fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsingCallback86Type : TypeToken<Any>()
