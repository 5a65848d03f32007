/*
 * Subclasses Gson's TypeToken over T, declaring nothing further.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback15Type<T> : TypeToken<T>()
