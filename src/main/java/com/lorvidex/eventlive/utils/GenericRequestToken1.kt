/*
 * Gson type token whose captured type is Any, for untyped parsing.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

class GenericRequestToken1 : TypeToken<Any>()
