/*
 * Gson type token capturing Any, used by ServiceCallback98 for untyped parsing.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ServiceCallback98Type: TypeToken<Any>()
