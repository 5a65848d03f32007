/*
 * Captures Any as a Gson target type, so decoding yields generic values.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class WebServiceType23: TypeToken<Any>()
