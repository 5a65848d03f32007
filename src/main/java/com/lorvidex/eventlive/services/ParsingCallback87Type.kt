/*
 * Gson TypeToken capturing Any, which ParsingCallback87 passes to fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsingCallback87Type : TypeToken<Any>()
