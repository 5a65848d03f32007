/*
 * Names a Gson type token whose captured type is Any, for generic parsing.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

class UtilsKt42Token : TypeToken<Any>()
