/*
 * Subclassing TypeToken records Any here for Gson to read at runtime.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

class UtilsCallback29Token : TypeToken<Any>() {}
