/*
 * TypeToken subclass that gives GenericWebServiceCallback11 its Any target type for Gson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback11Type : TypeToken<Any>() {}
