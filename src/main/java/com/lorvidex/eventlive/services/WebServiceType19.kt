/*
 * Gson type token for Any, used by WebServiceCallback19 when decoding.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class WebServiceType19: TypeToken<Any>()
