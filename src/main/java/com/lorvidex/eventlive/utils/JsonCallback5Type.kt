/*
 * Provides the Any? Type token that JsonCallback5 hands to Gson.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

class JsonCallback5Type : TypeToken<Any?>()
