/*
 * Gson type token for Any, used when UtilsCallback16 parses bodies.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

class UtilsCallback16Type: TypeToken<Any>()
