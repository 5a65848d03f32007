/*
 * Gson type token for Any, used by WebServiceCallback21 when decoding.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class WebServiceType21: TypeToken<Any>()
