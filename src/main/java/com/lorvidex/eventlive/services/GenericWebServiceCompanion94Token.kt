/*
 * Subclassing TypeToken<Any> captures the Any type for Gson to read.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCompanion94Token : TypeToken<Any>() {

}
