/*
 * TypeToken subclass that captures Any as the Gson target type.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback110Type : TypeToken<Any>() {}
