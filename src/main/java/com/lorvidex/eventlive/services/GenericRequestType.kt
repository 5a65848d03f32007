/*
 * A named TypeToken subclass keeps Any? as the type Gson deserializes into.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericRequestType : TypeToken<Any?>()
