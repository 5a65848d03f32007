/*
 * A TypeToken subclass over T that adds no members.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback18Type<T> : TypeToken<T>()
