/*
 * TypeToken subclass supplying the Any type for GenericWebServiceCompanion46's Gson parse.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCompanion46Type : TypeToken<Any>()
