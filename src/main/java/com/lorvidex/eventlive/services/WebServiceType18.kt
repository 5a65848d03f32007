/*
 * Gson type token for Any, used by WebServiceCallback18 when decoding.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class WebServiceType18: TypeToken<Any>()
