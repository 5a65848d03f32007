/*
 * Gives GenericWebServiceCompanion28 the Any? type passed to Gson when parsing response bodies.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCompanion28Type : TypeToken<Any?>()
