/*
 * Gson type token for Any, used by WebServiceCallback2 when decoding.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class WebServiceType2: TypeToken<Any>()
