/*
 * TypeToken subclass that fixes Any as the target type for Gson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback108Type : TypeToken<Any>() {}
