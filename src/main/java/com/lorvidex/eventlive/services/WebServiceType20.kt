/*
 * Gson type token for Any, used by WebServiceCallback20 when decoding.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class WebServiceType20: TypeToken<Any>()
