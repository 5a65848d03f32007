/*
 * Subclassing TypeToken captures Any as the type Gson parses into.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback107Type : TypeToken<Any>() {}
