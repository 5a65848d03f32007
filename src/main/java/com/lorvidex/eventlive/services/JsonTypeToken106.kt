/*
 * Names a reusable Gson TypeToken subclass for the type Any.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class JsonTypeToken106: TypeToken<Any>()
