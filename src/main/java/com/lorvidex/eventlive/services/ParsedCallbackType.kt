/*
 * Gson type token for Any, used by ParsedCallback's Gson parse.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsedCallbackType : TypeToken<Any>()
