/*
 * Returns an anonymous Gson TypeToken object over the type parameter T.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

fun <T> inlined3Token()  = object : TypeToken<T>() {  }
