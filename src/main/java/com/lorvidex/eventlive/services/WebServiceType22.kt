/*
 * Gson type token for Any, used by WebServiceCallback22 when decoding.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class WebServiceType22: TypeToken<Any>()
