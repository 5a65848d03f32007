/*
 * Captures Any as a Gson target type for JsonCallback34.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

class JsonCallback34Token : TypeToken<Any>() {}
