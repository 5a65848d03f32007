/*
 * Gson type token for Any, used by GenericWebServiceCallback81 to parse bodies.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

@Suppress("UNCHECKED_CAST")
class GenericWebServiceCallback81Type: TypeToken<Any>(){}
