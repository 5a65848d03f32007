/*
 * Subclassing TypeToken records Any as the type Gson parses the body into.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCallback109Type : TypeToken<Any>() {}
