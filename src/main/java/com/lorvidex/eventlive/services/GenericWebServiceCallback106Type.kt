/*
 * Subclassing TypeToken captures Any as the target type for Gson parsing.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback106Type : TypeToken<Any>() {}
