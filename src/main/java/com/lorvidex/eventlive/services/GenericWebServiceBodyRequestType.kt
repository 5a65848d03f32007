/*
 * Gson type token capturing Any, for parsing into untyped JSON values.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceBodyRequestType: TypeToken<Any>()
