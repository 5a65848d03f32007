/*
 * Supplies Gson with the target type Any, producing generic maps, lists and primitives.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class CallbackHandlerTypeToken3 : TypeToken<Any>()
