/*
 * Gson TypeToken capturing Any, which ParsingCallback88 passes to fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsingCallback88Type : TypeToken<Any>()
