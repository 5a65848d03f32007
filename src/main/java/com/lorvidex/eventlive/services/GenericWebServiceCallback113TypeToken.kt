/*
 * Holds the Any type that GenericWebServiceCallback113 passes to Gson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback113TypeToken : TypeToken<Any>()
