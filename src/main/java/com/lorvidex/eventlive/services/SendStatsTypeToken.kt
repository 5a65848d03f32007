/*
 * Gives Gson the generic List of JsonObject type that stats responses parse into.
 */
package com.lorvidex.eventlive.services

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class SendStatsTypeToken: TypeToken<List<JsonObject>>()
