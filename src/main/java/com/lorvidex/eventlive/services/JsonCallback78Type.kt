/*
 * Gson type token that captures Any as the target parse type.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class JsonCallback78Type : TypeToken<Any>()
