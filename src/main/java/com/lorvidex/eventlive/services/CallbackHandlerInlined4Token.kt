/*
 * Makes a Gson TypeToken as an anonymous subclass with argument T.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

fun <T> inlined4Token()  = object : TypeToken<T>() {  }
