/*
 * Supplies the Any target type that GenericWebServiceCompanion63 passes to Gson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class GenericWebServiceCompanion63Token : TypeToken<Any>()
