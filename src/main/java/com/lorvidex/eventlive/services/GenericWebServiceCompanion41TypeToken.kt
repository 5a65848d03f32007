/*
 * Captures Any for Gson, which then builds plain maps, lists and primitives.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCompanion41TypeToken : TypeToken<Any>()
