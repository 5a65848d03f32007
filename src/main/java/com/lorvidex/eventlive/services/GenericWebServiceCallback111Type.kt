/*
 * TypeToken subclass whose captured type, Any, is handed to Gson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback111Type : TypeToken<Any>() {}
