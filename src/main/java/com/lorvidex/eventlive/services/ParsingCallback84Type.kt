/*
 * Gson TypeToken capturing Any, which ParsingCallback84 passes to fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsingCallback84Type : TypeToken<Any>()
