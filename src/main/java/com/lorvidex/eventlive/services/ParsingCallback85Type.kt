/*
 * Gson TypeToken capturing Any, which ParsingCallback85 passes to fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsingCallback85Type : TypeToken<Any>()
