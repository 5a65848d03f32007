/*
 * A Gson type token for Any, so parsing yields generic maps and lists.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

class JsonType50 : TypeToken<Any>()
