/*
 * Captures Any for Gson, so parsing yields plain maps, lists, primitives.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class JsonCallback72Type : TypeToken<Any>() {
}
