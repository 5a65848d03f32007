/*
 * Extends Gson's TypeToken over T and adds nothing beyond it.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback13Type<T> : TypeToken<T>()
