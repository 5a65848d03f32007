/*
 * Gson type token for parsing JSON into an untyped Any value.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

internal class JsonType15 : TypeToken<Any>()
