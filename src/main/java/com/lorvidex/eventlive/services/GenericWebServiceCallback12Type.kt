/*
 * Subclasses Gson's TypeToken over T, declaring no members of its own.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback12Type<T> : TypeToken<T>()
